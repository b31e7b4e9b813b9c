/*
 * Collects an account name and a mobile number to recover a password. submit() validates both
 * fields and sends the request with this page as the ResponseListener, and the result is shown as
 * a toast. The service phone label shows the number from SdkState, and tapping it dials that
 * number.
 */
package com.dorvafen.platform.ui;

import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import org.json.JSONObject;

public class FindPasswordPage extends BasePage implements ResponseListener {
	private String presetAccount = "";

	public FindPasswordPage(String preAcc) {
		// Must run before initView(), which copies presetAccount into the account field.
		setPresetAccount(preAcc);
		setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_findPassword")));
		initView();
	}

	private void initView() {
		inflateLayoutByName("mf_find_password", true);
		// Clicks on the inner view hide the soft keyboard, so the fields can be dismissed by
		// tapping outside them.
		SdkUtils.enableHideKeyboardOnClick(getInnerView());

		EditText accountEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_find_password_account_text_Field"));
		accountEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
		accountEditText.setText(presetAccount);

		EditText phoneNumEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_find_password_mobile_phone_text"));
		phoneNumEditText.setOnEditorActionListener(new FindPasswordEditorListener(this));

		Button confirmBtn = (Button) rootView.findViewById(ResourceIds.getViewId("mf_find_password_confirm_button"));
		if (confirmBtn != null) {
			confirmBtn.setOnClickListener(new FindPasswordSubmitClickListener(this));
		}

		TextView servicePhoneBtn = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_find_password_service_phone_number"));
		if (servicePhoneBtn != null) {
			servicePhoneBtn.setText(SdkState.getInstance().getServicePhone());
			servicePhoneBtn.setClickable(true);
			servicePhoneBtn.setOnClickListener(new ServicePhoneClickListener(this));
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast, so only one warning
	 * shows per attempt; the request goes out only when all checks pass.
	 */
	final void submit() {
		SdkUtils.hideKeyboard();

		EditText accountEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_find_password_account_text_Field"));
		String username = accountEditText.getText().toString();

		if (username.length() == 0) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_find_password_input_account")));

			return;
		}

		EditText phoneNumEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_find_password_mobile_phone_text"));
		String phoneNumText = phoneNumEditText.getText().toString();

		int phoneNumLen = phoneNumText.length();
		if (phoneNumLen == 0) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_find_password_input_phone_text_view")));

			return;
		}
		// Accepts 8 to 14 characters: an 11-digit number passes, 7 characters fail, and so do 15.
		// Only the length is checked here, not the characters.
		if ((phoneNumLen <= 7) || (phoneNumLen >= 15)) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_find_password_warning1")));

			return;
		}
		ApiRequest.requestFindPassword(username, phoneNumText, this);
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);

			String status = jsonObj.getString("status");
			String message = jsonObj.getString("message");

			// Status "1" shows a fixed success string; any other status shows the server's own
			// message.
			if (status.equals("1")) {
				SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_find_password_warning2")));
			} else {
				SdkUtils.showToast(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String errorMessage) {
		SdkUtils.showToast(errorMessage);
	}

	public void setPresetAccount(String preAcc) {
		// An empty argument leaves the field blank.
		if (preAcc.length() > 0) {
			presetAccount = preAcc;
		} else {
			presetAccount = "";
		}
	}
}
