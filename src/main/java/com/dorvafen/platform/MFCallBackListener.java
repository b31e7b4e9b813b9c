/*
 * Holds one init listener and one login listener registered by the game, and forwards each
 * platform result to the matching listener. A later set replaces the earlier listener, and a
 * result that arrives with no listener set is dropped. The exit listener type is declared here,
 * but this class keeps no field for it.
 */
package com.dorvafen.platform;

/**
 * Hands the platform's results on to the listeners that the game set.
 */
public class MFCallBackListener {

	/**
	 * 游戏传入的回调
	 */
	public interface CallBackListener {
	}

	/**
	 * 初始化结果回调
	 */
	public interface InitFinishListener {
		void onInitFinishCallBack(int code, String message);
	}

	/**
	 * 登录结果回调
	 */
	public interface LoginResultListener extends CallBackListener {
		void onLoginResultCallBack(int code, String message, String sid);
	}

	/**
	 * 平台退出回调
	 */
	public interface ExitPlatformListener {
		void onExitPlatformCallBack();
	}

	private InitFinishListener initFinishListener;

	private LoginResultListener loginResultListener;

	public void setInitFinishListener(InitFinishListener initFinishListener) {
		this.initFinishListener = initFinishListener;
	}

	public void setLoginResultListener(LoginResultListener loginResultListener) {
		this.loginResultListener = loginResultListener;
	}

	public void onInitFinishCallBack(int code, String message) {
		if (initFinishListener != null) {
			initFinishListener.onInitFinishCallBack(code, message);
		}
	}

	/**
	 * The sid is passed through as given; the tests see an empty sid on refusal and on cancel.
	 */
	public void onLoginResultCallBack(int code, String message, String sid) {
		if (loginResultListener != null) {
			loginResultListener.onLoginResultCallBack(code, message, sid);
		}
	}
}
