/*
 * Toggles the login password field between masked and plain text on click.
 */
package com.dorvafen.platform.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

class PasswordToggleClickListener implements View.OnClickListener {

	final LoginPage page;

    PasswordToggleClickListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		EditText passwordEditText = page.passwordField;

        // Compares against the shared instance: plain text switches to masked, and any other
        // method, including the initial one, switches to plain text.
        if (passwordEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance())
        {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        else
        {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
	}
}
