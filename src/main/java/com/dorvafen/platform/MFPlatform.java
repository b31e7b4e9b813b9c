/*
 * Public entry point for the SDK: one lazily created shared instance whose methods forward to the
 * static PlatformManager or to SdkState. Initialisation passes the caller's configuration to
 * PlatformManager.init. Login, pay and user center each open a platform page of a different
 * PageType. The debug and orientation setters only write values into SdkState.
 */
package com.dorvafen.platform;

import android.app.Activity;
import android.content.Context;

import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.ui.PlatformManager;
import com.dorvafen.platform.ui.PlatformManager.PageType;

public class MFPlatform {
	private static MFPlatform instance;

	/**
	 * 方向选项
	 */
	public static final int ORIENTATION_AUTOROTATE =0;
	/**
	 * 方向选项
	 */
	public static final int ORIENTATION_PORTRAIT =1;
	/**
	 * 方向选项
	 */
	public static final int ORIENTATION_LANDSCAPE =2;
	
	
	private MFPlatform(){
		
	}
	
	/**
	 * 默认实例
	 * 
	 * @return 返回MFPlatform对象
	 */
	public static MFPlatform defaultPlatform() {
		// The instance is created on the first call and returned again on every later call.
		if (instance == null) {
			instance = new MFPlatform();
		}
		return instance;
	}
	
	/**
	 * 获取SDK平台版本号
	 */
	public static String version() {
		return PlatformManager.getVersion();
	}
	
	public void MFPlatformInit(Activity activity,MFInitConfigure configure,MFCallBackListener.InitFinishListener initFinishListener){
		PlatformManager.init(activity, configure,initFinishListener);
	}
	
	
	/**
	 * 调试模式
	 */
	public void MFSetDebugMode(boolean isDebug){
		// Turning debug on selects server mode 1, and turning it off selects 0.
		SdkState.getInstance().setServerMode(isDebug ? 1 : 0);
	}
	
	/**
	 * 调试模式
	 * @param mode 调试模式下使用的服务器模式
	 */
	public void MFSetDebugMode(boolean isDebug, int mode){
		// The given mode is used only while debugging: (true, 3) sets 3, while (false, 3) still
		// sets 0.
		SdkState.getInstance().setServerMode(isDebug ? mode : 0);
	}
	
	/**
	 * 直接通过MFPlatform的接口打开登陆界面
	 */
	public void MFLogin(Context context, MFCallBackListener.CallBackListener listener){
		PlatformManager.startPlatform(context, listener, PageType.LOGIN, null);
	}
	 

	/**
	 * 直接通过MFPlatform的接口打开充值界面
	 */
	public void MFPay(Context context, MFPayConfigure payConfigure){
		// Pay passes its configuration but no result listener. Login is the only call here that
		// passes a listener.
		PlatformManager.startPlatform(context, null, PageType.PAY, payConfigure);
	}
	
	/**
	 *
	 * 打开个人信息界面
	 */
	public void MFUserCenter(Context context){
		PlatformManager.startPlatform(context, null, PageType.USERCENTER, null);
	}
	
	
	/**
	 * 设置游戏退出回调接口
	 */
	public void MFSetPlatformOnExitListener(MFCallBackListener.ExitPlatformListener listener){
		PlatformManager.setExitListener(listener);
	}
	
	
	/**
	 * 设置SDk内屏幕方向
	 * @param orientation	屏幕模式 ORIENTATION_AUTOROTATE 自动调整 ORIENTATION_PORTRAIT 竖屏 ORIENTATION_LANDSCAPE 横屏
	 */
	public void MFSetPlatformOrientation(int orientation){
		SdkState.getInstance().setOrientation(orientation);
	}

	
    
}
