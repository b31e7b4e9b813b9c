/*
 * Forwards any click to showBindForm on the BindMobilePage given at construction; which view was
 * clicked is ignored.
 */
package com.dorvafen.platform.ui;

import android.view.View;

/**
 * Opens the bind form on the owning page.
 */
class BindPromptBindClickListener implements View.OnClickListener {
	final BindMobilePage owner;

	BindPromptBindClickListener(BindMobilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showBindForm();	
	}
}
