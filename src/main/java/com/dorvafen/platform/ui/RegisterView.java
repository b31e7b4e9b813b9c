/*
 * Registration page that collects an account name and password, checks them locally, sends them to
 * the server and turns the reply into a login result. The result goes into the shared
 * LoginPage.pendingResult, and the page registers itself with PlatformManager. deliverResult can
 * then pass the result to the game's MFCallBackListener and unregister the page. Quick
 * registration goes to QuickRegisterHandler and the agreement text to ArticlePage. After a
 * successful register, a resource flag decides whether the page pushes a mobile-binding page or
 * closes the platform.
 */
package com.dorvafen.platform.ui;

import android.text.InputFilter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvafen.platform.MFCallBackListener;
import com.dorvafen.platform.listener.LifecycleListener;
import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.AccountManager;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterView extends BasePage implements LifecycleListener, ResponseListener {

	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox agreeCheckBox;
	
	public RegisterView() {
		initViews();
	}

	/**
	 * 存储登陆结果
	 */
	private void storeLoginResult(String code, String message, String sid) {
		// Registering here lets PlatformManager call deliverResult on this page after the result
		// is stored.
		PlatformManager.getInstance().addListener(this);
		HashMap<String, String> resultMap = new HashMap(3);
		resultMap.put("code", code);
		resultMap.put("message", message);
		resultMap.put("sid", sid);
		LoginPage.pendingResult = resultMap;
	}
	
	/**
	 * Accepts only lowercase ASCII letters and digits: "abc123" passes, but "Abc123" fails on the
	 * capital A. An empty string returns true, so doRegister checks length first.
	 */
	private boolean isAlphanumeric(String s) {
		String alphanumeric = "abcdefghijklmnopqrstuvwxyz0123456789";
		boolean result = true;
		for (int i = 0; i < s.length(); i++) {
			if (alphanumeric.indexOf(s.charAt(i)) == -1) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	private void initViews() {
		setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_register")));
		inflateLayout(ResourceIds.getLayoutId("mf_register"), true);
		SdkUtils.enableHideKeyboardOnClick(getInnerView());
		
		TextView label = (TextView) rootView.findViewById(
				ResourceIds.getViewId("mf_login_label_account"));
		label.getPaint().setFakeBoldText(true);
		label = (TextView) rootView.findViewById(
				ResourceIds.getViewId("mf_login_label_password"));
		label.getPaint().setFakeBoldText(true);
		
		accountInput = (EditText) rootView.findViewById(
				ResourceIds.getViewId("mf_login_edittext_account"));
		// The filters cap input at 11 and 13 characters, so doRegister only needs to check the
		// lower bound of 6.
		accountInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		accountInput.setHint("6-11" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account2")));
		
		passwordInput = (EditText) rootView.findViewById(
				ResourceIds.getViewId("mf_login_edittext_password"));
		passwordInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
		passwordInput.setHint("6-13" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_password2")));
		passwordInput.setOnEditorActionListener(new RegisterEditorActionListener(this));
		Button loginBtn = (Button) rootView.findViewById(
				ResourceIds.getViewId("mf_button_register_finish"));
		// The finish and quick-register buttons and the article text are wired only if the layout
		// contains them.
		if (loginBtn != null) {
			loginBtn.setOnClickListener(new RegisterFinishClickListener(this));
		}
		
		Button quickRegisterBtn = (Button) rootView.findViewById(
				ResourceIds.getViewId("mf_button_quick_register"));
		if (quickRegisterBtn != null) {
			quickRegisterBtn.setOnClickListener(
					new QuickRegisterClickListener(this));
		}
		
		// The agreement checkbox.
		agreeCheckBox = (CheckBox) rootView.findViewById(
				ResourceIds.getViewId("mf_register_confirm"));
		TextView articleView = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_register_article"));
		if (articleView != null) {
			articleView.setClickable(true);
			articleView.setOnClickListener(new ArticleClickListener(this));
		}
	}
	
	final void doRegister(){
		SdkUtils.logDebug("doRegister");
		String username = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// Checks run in a fixed order and stop at the first failure: agreement, then account
		// empty, shorter than 6 or not alphanumeric, then password empty or shorter than 6. For
		// example, account "ab12" with the box ticked gets the too-short account toast, and
		// nothing is sent.
		if (!agreeCheckBox.isChecked()) {
			SdkUtils.showDialog("", SdkUtils.getString(
					ResourceIds.getStringId("mf_ui_register_warning_article")));
		} else if (username.length() == 0) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account1"))
					+ "6-11" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account2")));
		} else if (username.length() < 6) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_register_warning_account1"))
					+ "6-11" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account2")));
		} else if (!isAlphanumeric(username)) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_register_warning_account2"))
					+ "6-11" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account2")));
		} else if (password.length() == 0) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_password1"))
					+ "6-13" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_password2")));
		} else if (password.length() < 6) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_register_warning_password"))
					+ "6-13" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_password2")));
		} else {
			// The keyboard is hidden only when the request is sent. The reply comes back through
			// onResponse or onError.
			SdkUtils.hideKeyboard();
			ApiRequest.requestAccountRegister(username, password, this);
		}
	}
	
	final void openArticle() {
		SdkUtils.logDebug("doArticle");
		ArticlePage articlePage = new ArticlePage();
		host.pushPage(articlePage, true);
	}
	
	@Override
	public void onPageShown(NavigationController host) {		
	}

	@Override
	public void deliverResult(Object callback) {
		// Works the same way as in QuickRegisterHandler: the code string becomes an int ("-100"
		// gives -100), the callback runs once, and then the shared slot is cleared and this page
		// unregisters.
		HashMap<String, String> resultMap = LoginPage.pendingResult;
		if (resultMap != null && !resultMap.isEmpty()) {
			MFCallBackListener listener = (MFCallBackListener) callback;
			// -128 when the stored code is not a number
			int code = -128;
			try {
				code = Integer.valueOf(resultMap.get("code"));
			} catch (NumberFormatException e) {
			}
			listener.onLoginResultCallBack(code, resultMap.get("message"), resultMap.get("sid"));
			resultMap.clear();
			LoginPage.pendingResult = null;
			PlatformManager.getInstance().removeListener(this);
		}
	}
	
	@Override
	public void onResponse(String result){
		// Kept outside the try so a failure after the sid was read still passes that sid with code
		// -100.
		String sid = "";
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			String message = json.getString("message");
			if (status.equals("1")) {	// login success
				SdkState state = SdkState.getInstance();
				// Credentials are read from the input fields when the reply arrives, not taken
				// from the values sent. Edits made while the request was pending are the ones
				// stored.
				state.setUsername(accountInput.getText().toString());
				state.setPassword(passwordInput.getText().toString());
				state.setLoggedIn(true);
				sid = json.getString("sid");
				// The result is stored before the account is saved. If saveAccount throws, the
				// catch overwrites the pending result with code -100.
				storeLoginResult(status, message, sid);
				SdkUtils.logDebug("register finish!");
				AccountManager.getInstance().saveAccount();
				// If the resource mf_custom_bind equals "true", the user is sent to bind a mobile
				// first; otherwise the platform closes right away.
				if (SdkUtils
						.resourceEquals("mf_custom_bind", "true")) {
					BindMobilePage bindPrompt = new BindMobilePage();
					getHost().pushPage(bindPrompt, true);
				} else {
					PlatformManager.getInstance().closePlatform();
				}
			} else {
				SdkState.getInstance().setLoggedIn(false);
				SdkUtils.showToast(message);
				storeLoginResult(status, message, "");
				SdkUtils.logInfo("register failed! " + message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkState.getInstance().setLoggedIn(false);
			String message = SdkUtils.getString(
					ResourceIds.getStringId("mf_ui_register_error"));
			SdkUtils.showToast(message);
			storeLoginResult("-100", message, sid);
			SdkUtils.logInfo("register failed! " + message);
		}
	}

	@Override
	public void onError(String message) {
		// A request error stores no result, so nothing is delivered to the game for it.
		SdkUtils.showToast(message);
		SdkUtils.logInfo("requestError, login failed!");
	}
	
	
	public void quickRegister() {
		SdkUtils.logDebug("doQuickRegister");
		// A new handler is made for each tap. It registers itself with PlatformManager once a
		// result is stored.
		QuickRegisterHandler handler = new QuickRegisterHandler();
		handler.quickRegister();
	}

	


}
