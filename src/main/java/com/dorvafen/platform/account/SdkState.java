/*
 * A process-wide singleton holding the app identity, the stored username and password, login
 * flags, the host activity and endpoint overrides. The request builders read from it, and
 * SdkUtils.getUrl checks its URL fields. Those fields start empty, so an unset override reads as
 * absent. The activity must be set before anything that resolves resources, shows UI or reads the
 * MAC address.
 */
package com.dorvafen.platform.account;

import android.app.Activity;

public class SdkState {

	private static SdkState instance;

	private String appId = "";

	private String appKey = "";

	private String channel = "";

	private String username = "";

	private String password = "";

	private String servicePhone = "";

	private String bbsUrl = "";

	private Activity activity;

	private int orientation = 0;

	private boolean initialized = false;

	private boolean loggedIn = false;

	private int serverMode = 0;

	private String loginUrl = "";

	private String indexUrl = "";

	private String payUrl = "";

	private String balanceUrl = "";

	/**
	 * Created lazily on the first call and never replaced, so all callers share one set of values.
	 */
	public static SdkState getInstance() {
		if (instance == null) {
			instance = new SdkState();
		}
		return instance;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Values outside 0 to 2 are ignored and the previous mode is kept; getUrl maps 1 and 2 to
	 * fixed alternate endpoints and any other mode to the default.
	 */
	public void setServerMode(int serverMode) {
		if (serverMode >= 0 && serverMode <= 2) {
			this.serverMode = serverMode;
		}
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAppId() {
		return appId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getChannel() {
		return channel;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getPassword() {
		return password;
	}

	public void setBbsUrl(String bbsUrl) {
		this.bbsUrl = bbsUrl;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Read fresh through SdkUtils.getMacAddress on each call and never cached; gives the text null
	 * when no address is available.
	 */
	public String getMacAddress() {
		return SdkUtils.getMacAddress();
	}

	public void setBalanceUrl(String balanceUrl) {
		this.balanceUrl = balanceUrl;
	}

	/**
	 * The same constant for every call; each request sends it as ostype.
	 */
	public String getOsType() {
		return "6";
	}

	public int getServerMode() {
		return serverMode;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getBalanceUrl() {
		return balanceUrl;
	}
}
