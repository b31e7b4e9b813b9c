package com.dorvafen.platform.ui;

import android.view.View;

class FindPasswordClickListener2 implements View.OnClickListener {
	
	final FindPasswordPage page;
	
    FindPasswordClickListener2(FindPasswordPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submit();
	}
}
