/*
 * Holds the settings passed to MFPlatformInit as plain getters and setters that do no checks. The
 * four test URLs start as empty strings, while appId, appKey, appSecret and expansion stay null
 * and channel stays 0 until a setter changes them.
 */
package com.dorvafen.platform;

public class MFInitConfigure {
	private String appId;
	private String appKey;
	private String appSecret;
	private int channel;
	private String expansion;
	
	private String testUrl1;
	private String testUrl2;
	private String testUrl3;
	private String testUrl4;

	/**
	 * Only the test URLs get defaults here, so reading them returns "" rather than null unless a
	 * setter has stored null.
	 */
	public MFInitConfigure(){
		testUrl1="";
		testUrl2="";
		testUrl3="";
		testUrl4="";
	}
	
	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
	
	public String getAppSecret() {
		return appSecret;
	}

	public int getChannel() {
		return channel;
	}

	public String getExpansion() {
		return expansion;
	}

	public String getTestUrl1() {
		return testUrl1;
	}

	public String getTestUrl2() {
		return testUrl2;
	}

	public String getTestUrl3() {
		return testUrl3;
	}

	public String getTestUrl4() {
		return testUrl4;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setExpansion(String expansion) {
		this.expansion = expansion;
	}

	public void setTestUrl1(String testUrl1) {
		this.testUrl1 = testUrl1;
	}

	public void setTestUrl2(String testUrl2) {
		this.testUrl2 = testUrl2;
	}

	public void setTestUrl3(String testUrl3) {
		this.testUrl3 = testUrl3;
	}

	public void setTestUrl4(String testUrl4) {
		this.testUrl4 = testUrl4;
	}
	

}
