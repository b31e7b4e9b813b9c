/*
 * Forwards any click to doQuickRegister on the LoginPage it was built with.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class LoginQuickRegisterClickListener implements View.OnClickListener {
	
	final LoginPage page;
	
    LoginQuickRegisterClickListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doQuickRegister();
	}
}
