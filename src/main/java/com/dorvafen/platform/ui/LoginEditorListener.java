/*
 * Editor-action handler on the password field that starts a login for any action id; returning
 * false leaves the event unconsumed.
 */
package com.dorvafen.platform.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener {

	final LoginPage page;

    LoginEditorListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		page.doLogin();
		return false;
	}
}
