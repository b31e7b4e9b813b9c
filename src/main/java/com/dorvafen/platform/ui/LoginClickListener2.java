package com.dorvafen.platform.ui;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {
	
	final LoginPage page;
	
    LoginClickListener2(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doLogin();
	}
}
