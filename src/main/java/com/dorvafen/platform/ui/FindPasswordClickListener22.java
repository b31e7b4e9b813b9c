package com.dorvafen.platform.ui;

import android.view.View;

class FindPasswordClickListener22 implements View.OnClickListener {
	
	final LoginPage page;
	
    FindPasswordClickListener22(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.doFindPassword();
	}
}
