/*
 * A click listener that dismisses the soft keyboard through SdkUtils.hideKeyboard.
 */
package com.dorvafen.platform.account;

import android.view.View;

class HideKeyboardOnClick implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		SdkUtils.hideKeyboard();
	}

}
