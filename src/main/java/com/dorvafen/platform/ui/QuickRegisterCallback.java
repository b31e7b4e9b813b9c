/*
 * Handles the server reply to a quick-register request. Status "1" stores the returned credentials
 * in SdkState, records the login result on the handler, saves the account and shows the handler's
 * prompt. Any other status, or a failure while handling the reply, marks the user logged out,
 * shows a toast and records a failing result.
 */
package com.dorvafen.platform.ui;

import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.AccountManager;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import org.json.JSONObject;

class QuickRegisterCallback implements ResponseListener{

	final QuickRegisterHandler handler;
	
	QuickRegisterCallback(QuickRegisterHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onResponse(String result) {
		// Declared outside the try so the catch can still pass any sid that was read before a
		// later step threw. Otherwise it stays empty.
		String sid = "";
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			String message = json.getString("message");
			if (status.equals("1")) {	// quick register and login success
				String username = json.getString("username_yk");
				String password = json.getString("password_yk");
				 sid = json.getString("sid");
				SdkState state = SdkState.getInstance();
				state.setUsername(username);
				state.setPassword(password);
				state.setLoggedIn(true);
				handler.storeLoginResult(status, message, sid);
				SdkUtils.logDebug("quick register and login finish!");
				AccountManager.getInstance().saveAccount();
				handler.showQuickRegisterPrompt(username, password);
			} else {
				SdkState.getInstance().setLoggedIn(false);
				SdkUtils.showToast(message);
				handler.storeLoginResult(status, message, "");
				SdkUtils.logInfo("quick register failed! " + message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkState.getInstance().setLoggedIn(false);
			String message = SdkUtils.getString(
					ResourceIds.getStringId("mf_ui_register_error"));
			SdkUtils.showToast(message);
			// -100 marks a reply that could not be handled. For example, status "1" without
			// "username_yk" throws here with sid still empty.
			handler.storeLoginResult("-100", message, sid);
			SdkUtils.logInfo("quick register failed! " + message);
		}
	}

	
	@Override
	public void onError(String message) {
		// No result is stored, and the logged-in flag is left as it was.
		SdkUtils.showToast(message);
		SdkUtils.logInfo("requestError, quick register failed!");
	}

}
