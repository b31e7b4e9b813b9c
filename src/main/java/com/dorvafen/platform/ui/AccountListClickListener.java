/*
 * Click handler that opens the saved-account list dialog on the LoginPage it was given.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class AccountListClickListener implements View.OnClickListener {

	final LoginPage page;

    AccountListClickListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.showAccountList();
	}
}
