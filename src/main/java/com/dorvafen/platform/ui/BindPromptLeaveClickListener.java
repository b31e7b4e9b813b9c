/*
 * Forwards any click to closePage on the BindMobilePage given at construction; the clicked view is
 * not read.
 */
package com.dorvafen.platform.ui;

import android.view.View;

/**
 * Closes the owning page.
 */
class BindPromptLeaveClickListener implements View.OnClickListener {
	final BindMobilePage owner;

	BindPromptLeaveClickListener(BindMobilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.closePage();		
	}
}
