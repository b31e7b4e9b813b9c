/*
 * Runs registration whenever the password field reports any editor action. Returning false leaves
 * the event unconsumed, so default handling still runs.
 */
package com.dorvafen.platform.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterView owner;
	
	RegisterEditorActionListener(RegisterView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.doRegister();
		return false;
	}
}
