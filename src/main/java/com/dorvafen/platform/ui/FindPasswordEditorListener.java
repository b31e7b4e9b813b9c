/*
 * Editor-action handler on the phone field that submits the find-password form for any action id;
 * returning false leaves the event unconsumed.
 */
package com.dorvafen.platform.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class FindPasswordEditorListener implements TextView.OnEditorActionListener {

	final FindPasswordPage page;

    FindPasswordEditorListener(FindPasswordPage page) {
		this.page = page;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		page.submit();
		return false;
	}
}
