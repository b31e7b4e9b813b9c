/*
 * Click listener that starts a login through the given LoginPage's doLogin.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	
	final LoginPage page;
	
    LoginClickListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doLogin();
	}
}
