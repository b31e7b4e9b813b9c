/*
 * Forwards any click to doFindPassword on the LoginPage it was built with.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class LoginFindPasswordClickListener implements View.OnClickListener {
	
	final LoginPage page;
	
    LoginFindPasswordClickListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doFindPassword();
	}
}
