/*
 * Button handler for the quick-register success dialog; pressing the button closes the platform
 * through PlatformManager.
 */
package com.dorvafen.platform.ui;

import android.content.DialogInterface;

class QuickRegisterDialogClickListener implements DialogInterface.OnClickListener {
	final QuickRegisterHandler owner;
	
	QuickRegisterDialogClickListener(QuickRegisterHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PlatformManager.getInstance().closePlatform();
	}
}
