package com.dorvafen.platform.ui;

import android.view.View;

class QuickRegisterClickListener2 implements View.OnClickListener {
	
	final LoginPage page;
	
    QuickRegisterClickListener2(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doQuickRegister();
	}
}
