package com.dorvafen.platform.ui;

import android.view.View;

/**
 * Opens the bind form on the owning page.
 */
class LoginClickListener implements View.OnClickListener {
	final BindMobilePage owner;

	LoginClickListener(BindMobilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showBindForm();	
	}
}
