/*
 * Click listener for the finish button that submits the registration form through doRegister.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class RegisterFinishClickListener implements View.OnClickListener {
	final RegisterView owner;
	
	RegisterFinishClickListener(RegisterView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.doRegister();
	}
}
