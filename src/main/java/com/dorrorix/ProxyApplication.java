package com.dorrorix;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 加固内部Application代理
 */
public class ProxyApplication{
	private Context mBase;
	
	/**
	 * 获取进程名
	 */
	private String getCurProcessName(Context context){
		try{
	        int pid = android.os.Process.myPid();
	        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()){
	            if (appProcess.pid == pid){
	                return appProcess.processName;
	            }
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
        // Empty when no running process has this pid or the lookup throws, so initGame then loads
        // nothing.
        return "";
	}
		
	/**
	 * Loads the two native libraries only in the main process, whose name equals the package name.
	 * Other processes skip loading but still get true.
	 */
	public boolean initGame(Context paramApplication){
		if (getCurProcessName(paramApplication).trim().equals(paramApplication.getPackageName())){
			//加载libmono.so
			this.mBase=paramApplication;
			String str = mBase.getFilesDir().getPath();
			
			// Drops the trailing "/files", e.g. "/data/data/pkg/files" becomes "/data/data/pkg",
			// so the libraries are taken from its "/lib" subdirectory.
			str = str.substring(0, str.length() - "/files".length());
			System.load(str + "/lib/libmono.so");
			//加载libexecdllgame.so
			System.load(str + "/lib/libexecdllgame.so");
		}
		
		return true;
	}
}
