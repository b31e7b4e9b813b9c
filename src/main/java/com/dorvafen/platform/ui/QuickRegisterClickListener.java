/*
 * Click listener that starts a quick registration through the owning RegisterView.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class QuickRegisterClickListener implements View.OnClickListener {
	final RegisterView owner;
	
	QuickRegisterClickListener(RegisterView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.quickRegister();
	}
}
