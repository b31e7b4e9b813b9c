/*
 * A plain holder read by MFPay. AccountPagesTest shows 600 and "order 7" posted as
 * gamesendmoney=600 and extention=order+7.
 */
package com.dorvafen.platform;

/**
 * Pay settings passed to MFPay: the amount and the game's own info, sent with the pay request.
 */
public class MFPayConfigure {
	private int payMoney;
	private String customInfo;

	public int getPayMoney() {
		return payMoney;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
