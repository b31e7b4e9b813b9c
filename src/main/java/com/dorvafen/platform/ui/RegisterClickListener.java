/*
 * Click handler that opens the registration page from the LoginPage it was given.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	
	final LoginPage page;
	
    RegisterClickListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doRegister();
	}
}
