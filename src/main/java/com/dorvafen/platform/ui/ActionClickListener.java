package com.dorvafen.platform.ui;

import android.view.View;

/**
 * Closes the owning page.
 */
class ActionClickListener implements View.OnClickListener {
	final BindMobilePage owner;

	ActionClickListener(BindMobilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.closePage();		
	}
}
