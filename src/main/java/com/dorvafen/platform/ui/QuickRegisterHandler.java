/*
 * Runs a quick registration and hands its outcome to the game later. The reply goes to a
 * QuickRegisterCallback, which calls storeLoginResult and showQuickRegisterPrompt.
 * storeLoginResult parks the result in the shared static LoginPage.pendingResult and registers
 * this handler with PlatformManager. deliverResult later passes the result to the
 * MFCallBackListener and unregisters.
 */
package com.dorvafen.platform.ui;

import com.dorvafen.platform.MFCallBackListener;
import com.dorvafen.platform.listener.LifecycleListener;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkUtils;

import java.util.HashMap;

public class QuickRegisterHandler implements LifecycleListener{

	/**
	 * Shows the new account name and password on two lines under the success title. Its button
	 * closes the platform.
	 */
	final void showQuickRegisterPrompt(String username, String password) {
		String title = SdkUtils.getString(
				ResourceIds.getStringId("mf_ui_register_quick_success"));
		String buttonText = SdkUtils.getString(ResourceIds.getStringId("mf_ui_register_enter_game"));
		StringBuilder builder = new StringBuilder();
		builder.append(SdkUtils.getString
				(ResourceIds.getStringId("mf_ui_login_account")))
				.append(username)
				.append("\n")
				.append(SdkUtils.getString
						(ResourceIds.getStringId("mf_ui_login_password"))).append(
								password);
		SdkUtils.showDialogWithButton(title, builder.toString(), buttonText, 
				new QuickRegisterDialogClickListener(this));
	}
	
	final void storeLoginResult(String code, String message, String sid) {
		PlatformManager.getInstance().addListener(this);
		HashMap<String, String> resultMap = new HashMap(3);
		resultMap.put("code", code);
		resultMap.put("message", message);
		resultMap.put("sid", sid);
		// Any result stored earlier and not yet delivered is replaced.
		LoginPage.pendingResult = resultMap;
	}
	
	
	public void quickRegister() {
		SdkUtils.logDebug("doQuickRegister");
		ApiRequest.requestQuickLogin(new QuickRegisterCallback(this));
	}

	@Override
	public void deliverResult(Object callback) {
		HashMap<String, String> resultMap = LoginPage.pendingResult;
		if (resultMap != null && !resultMap.isEmpty()) {
			MFCallBackListener listener = (MFCallBackListener) callback;
			// -128 when the stored code is not a number
			int code = -128;
			try {
				// For example, "1" gives 1 and "-100" gives -100.
				code = Integer.valueOf(resultMap.get("code"));
			} catch (NumberFormatException e) {
			}
			listener.onLoginResultCallBack(code, resultMap.get("message"), resultMap.get("sid"));
			// Clearing the map and unregistering mean each stored result is delivered once.
			resultMap.clear();
			LoginPage.pendingResult = null;
			PlatformManager.getInstance().removeListener(this);
		}
	}
}
