/*
 * Click handler that dials the service phone number. The number is read from SdkState at click
 * time, so it follows any later change.
 */
package com.dorvafen.platform.ui;

import android.view.View;

import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

class ServicePhoneClickListener implements View.OnClickListener {
	
	final FindPasswordPage page;
	
    ServicePhoneClickListener(FindPasswordPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		SdkUtils.dialPhoneNewTask(SdkState.getInstance().getServicePhone());
		
	}
}
