/*
 * Login form that checks the entered credentials, sends a password login and turns the outcome
 * into a pending result for the host's callback. Opening the page resets the logged-in flag and
 * stores a cancel result. Each response replaces that result, and deliverResult passes it to an
 * MFCallBackListener once and then clears it. The page also fills the fields from the last or a
 * chosen saved account, keeps the account dropdown in step with AccountManager, and opens the
 * register and find-password pages.
 */
package com.dorvafen.platform.ui;

import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvafen.platform.MFCallBackListener;
import com.dorvafen.platform.listener.AccountCallback;
import com.dorvafen.platform.listener.LifecycleListener;
import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.AccountManager;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginPage extends BasePage implements LifecycleListener,
		ResponseListener, AccountCallback {

	/**
	 * Static, so every LoginPage shares one slot and the latest storeResult call wins. A null or
	 * empty map means nothing is waiting to be delivered.
	 */
	protected static HashMap pendingResult;

	private EditText accountField;

	/**
	 * Package-private so PasswordToggleClickListener can switch how the text is shown.
	 */
	EditText passwordField;

	public LoginPage() {
		setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_login")));

		initView();
	}

	private void fillFields(String username, String password) {
		accountField.setText(username);
		passwordField.setText(password);
	}

	/**
	 * Registers this page with PlatformManager as well as storing the result, so it can be handed
	 * to deliverResult later. The code, message and sid are kept as strings.
	 */
	private void storeResult(String status, String message, String sid) {
		PlatformManager.getInstance().addListener(this);

		pendingResult = new HashMap(3);
		pendingResult.put("code", status);
		pendingResult.put("message", message);
		pendingResult.put("sid", sid);
	}

	private void initView() {
		inflateLayoutByName("mf_login", true);
		SdkUtils.enableHideKeyboardOnClick(getInnerView());

		TextView labelView = (TextView) rootView.findViewById(ResourceIds
				.getViewId("mf_login_label_account"));
		labelView.getPaint()
				.setFakeBoldText(true);
		labelView = (TextView) rootView.findViewById(ResourceIds
				.getViewId("mf_login_label_password"));
		labelView.getPaint()
				.setFakeBoldText(true);

		accountField = (EditText) rootView.findViewById(ResourceIds
				.getViewId("mf_login_edittext_account"));
		// The account field takes at most 64 characters and the password field at most 32.
		accountField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });

		passwordField = (EditText) rootView.findViewById(ResourceIds
				.getViewId("mf_login_edittext_password"));
		passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		passwordField.setOnEditorActionListener(new LoginEditorListener(this));

		ImageView accountListViewImg = (ImageView) rootView
				.findViewById(ResourceIds.getViewId("mf_login_account_list"));
		// When a last login can be restored, its credentials come from SdkState and the dropdown
		// icon opens the account list. Otherwise the icon is removed from the layout, since there
		// is nothing to list.
		if (AccountManager.getInstance().restoreLastLogin()) {
			SdkState sdkState = SdkState.getInstance();
			fillFields(sdkState.getUsername(), sdkState.getPassword());

			accountListViewImg.setClickable(true);
			accountListViewImg
					.setOnClickListener(new AccountListClickListener(this));
		} else {
			removeAccountListView();
		}

		ImageView showPasswordImg = (ImageView) rootView
				.findViewById(ResourceIds.getViewId("mf_login_show_psw"));
		showPasswordImg.setClickable(true);
		showPasswordImg
				.setOnClickListener(new PasswordToggleClickListener(this));

		Button registerBtn = (Button) rootView.findViewById(ResourceIds.getViewId("mf_button_register"));
        if (registerBtn != null)
        {
        	registerBtn.setOnClickListener(new RegisterClickListener(this));
        }

		Button loginBtn = (Button) rootView.findViewById(ResourceIds.getViewId("mf_button_login"));
        if (loginBtn != null)
        {
        	loginBtn.setOnClickListener(new LoginClickListener(this));
        }

		Button quickRegisterBtn = (Button) rootView
				.findViewById(ResourceIds.getViewId("mf_button_quick_register"));
        if (quickRegisterBtn != null)
        {
        	quickRegisterBtn.setOnClickListener(new LoginQuickRegisterClickListener(this));
        }

		TextView findPasswordBtn = (TextView) rootView
				.findViewById(ResourceIds.getViewId("mf_login_find_password"));
        if (findPasswordBtn != null)
        {
        	findPasswordBtn.setClickable(true);
        	findPasswordBtn.setOnClickListener(new LoginFindPasswordClickListener(this));
        }

		// Opening the page always counts as logged out until a successful response sets the flag
		// again.
		SdkState.getInstance().setLoggedIn(false);
		// Pre-store a cancel result; it is delivered if the page closes without a login
		storeResult("-200",
				SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_cancel")),
				"");
	}

	/**
	 * Allows only ASCII letters and digits, so "ab_1" fails at '_'. An empty string returns true,
	 * but doLogin rejects empty names before calling this.
	 */
	private boolean isAlphanumeric(String str) {
		String alphanum = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		for (int i = 0; i < str.length(); i++) {
			if (alphanum.indexOf(str.charAt(i)) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The username must be non-empty and alphanumeric, and the password non-empty. The "6-11" and
	 * "6-13" texts only go into the warning messages; no length is checked here. The keyboard is
	 * hidden only once the request is about to be sent.
	 */
	final void doLogin() {
		SdkUtils.logDebug("doLogin");

		String username = accountField.getText().toString();
		String password = passwordField.getText().toString();

		if (username.length() == 0) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account1"))
					+ "6-11" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_account2")));
			return;
		}

		if (!isAlphanumeric(username)) {
			SdkUtils.showToast(SdkUtils
					.getString(ResourceIds.getStringId("mf_ui_login_warning_account3")));
			return;
		}

		if (password.length() == 0) {
			SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_password1"))
					+ "6-13" + SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_warning_password2")));
			return;
		}

		SdkUtils.hideKeyboard();
		ApiRequest.requestPasswordLogin(username, password, this);
	}

    final void doRegister()
    {
        SdkUtils.logDebug("doRegister");
        RegisterView registerPage = new RegisterView();
        getHost().pushPage(registerPage, true);
    }

	/**
	 * Quick registration is handed to QuickRegisterHandler; no page is pushed here.
	 */
	final void doQuickRegister() {
		SdkUtils.logDebug("doQuickRegister");
		QuickRegisterHandler quickRegister = new QuickRegisterHandler();
		quickRegister.quickRegister();
	}

	final void doFindPassword() {
		SdkUtils.logDebug("doFindPassword");
		// Whatever is typed in the account field becomes the preset account on the find-password
		// page.
		FindPasswordPage findPasswordPage = new FindPasswordPage(
				accountField.getText().toString());
		getHost().pushPage(findPasswordPage, true);
	}

	/**
	 * After removal, the lookup finds nothing, so a second call does nothing.
	 */
	private void removeAccountListView() {
		ImageView v = (ImageView) rootView.findViewById(ResourceIds
				.getViewId("mf_login_account_list"));
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		}
	}

	final void showAccountList() {
		SdkUtils.logDebug("showAccountList");
		AccountListDialog listDialog = new AccountListDialog(this);
		listDialog.show();
	}

	@Override
	public void onAccountSelected(int which) {
		String username = "";
		String password = "";
		// -1 means no selection, and the fields are cleared; any other value is used as an index
		// into AccountManager.
		if (which != -1) {
			AccountManager am = AccountManager.getInstance();
			AccountManager.AccountInfo acc = am.getAccount(which);
			username = acc.getUsername();
			password = acc.getPassword();
		}
		fillFields(username, password);
	}

	@Override
	public void deliverResult(Object listener) {
		// Works only while a result is pending. The listener object must be an MFCallBackListener.
		if ((pendingResult != null) && (!pendingResult.isEmpty())) {
			MFCallBackListener cbListener = (MFCallBackListener) listener;
			// -128 stays when the code isn't a number, for example "ok" or null; "-200" becomes
			// -200.
			int loginResult = -128;
			try {
				loginResult = Integer.valueOf((String) pendingResult
						.get("code"));
			} catch (NumberFormatException e) {
			}
			cbListener.onLoginResultCallBack(loginResult,
					(String) pendingResult.get("message"),
					(String) pendingResult.get("sid"));

			// The result is cleared and this page unregistered, so the same result is never
			// reported twice.
			pendingResult.clear();
			pendingResult = null;
			PlatformManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void onResponse(String response) {
		String userSessionId = "";
		try {
			JSONObject jsonObj = new JSONObject(response);

			String status = jsonObj.getString("status");
			String message = jsonObj.getString("message");
			// On success the credentials are taken from the fields, not from the response. They
			// are saved with the sid, and the platform is closed.
			if (status.equals("1")) {
				SdkState sdkState = SdkState.getInstance();
				sdkState.setUsername(accountField.getText().toString());
				sdkState.setPassword(passwordField.getText().toString());
				sdkState.setLoggedIn(true);
				userSessionId = jsonObj.getString("sid");
				storeResult(status, message, userSessionId);
				SdkUtils.logDebug("login finish!");
				AccountManager.getInstance().saveAccount();
				PlatformManager.getInstance().closePlatform();
			} else {
				SdkState.getInstance().setLoggedIn(false);
				SdkUtils.showToast(message);
				storeResult(status, message, "");
				SdkUtils.logInfo("login failed! " + message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SdkState.getInstance().setLoggedIn(false);
			String loginError = SdkUtils
					.getString(ResourceIds.getStringId("mf_ui_login_error"));
			SdkUtils.showToast(loginError);
			storeResult("-100", loginError, userSessionId);
			SdkUtils.logInfo("login failed! " + loginError);
		}
	}

	@Override
	public void onAccountRemoved(int nextSelection) {
		// A return of -1 from removeAccount clears the fields and the stored credentials in
		// SdkState.
		int next = AccountManager.getInstance().removeAccount(nextSelection);
		if (next == -1) {
			fillFields("", "");

			SdkState sdkState = SdkState.getInstance();
			sdkState.setUsername("");
			sdkState.setPassword("");
		}

		// With no saved accounts left, the dropdown icon is removed.
		if (AccountManager.getInstance().getAccountCount() <= 0) {
			removeAccountListView();
		}
	}

	@Override
	public void onError(String errorMessage) {
		// A request error only shows a toast and logs it; pendingResult keeps whatever it held,
		// such as the cancel result.
		SdkUtils.showToast(errorMessage);
		SdkUtils.logInfo("requestError, login failed!");
	}

	@Override
	public void applyOrientation(int orientation) {
		super.applyOrientation(orientation);

		// The layout is inflated again for the new orientation. This also resets the logged-in
		// flag and stores the cancel result again.
		initView();
	}
}
