/*
 * Forwards any click to submit on the FindPasswordPage it was built with.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class FindPasswordSubmitClickListener implements View.OnClickListener {
	
	final FindPasswordPage page;
	
    FindPasswordSubmitClickListener(FindPasswordPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submit();
	}
}
