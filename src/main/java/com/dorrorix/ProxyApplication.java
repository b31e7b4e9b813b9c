/*
 * Loads two native libraries from the app's lib directory, but only in the main process, whose
 * name equals the package name. getCurProcessName finds that name by matching this process's pid
 * against the running app processes.
 */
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
        // Reached when no entry matches or the lookup throws, so initGame treats both cases as not
        // the main process and loads nothing.
        return "";
	}
		
	public boolean initGame(Context context){
		if (getCurProcessName(context).trim().equals(context.getPackageName())){
			//加载libmono.so
			this.mBase=context;
			String appDir = mBase.getFilesDir().getPath();
			
			// Drops the trailing "/files", so "/data/data/pkg/files" becomes "/data/data/pkg" and
			// both libraries load from "/data/data/pkg/lib".
			appDir = appDir.substring(0, appDir.length() - "/files".length());
			System.load(appDir + "/lib/libmono.so");
			//加载libexecdllgame.so
			System.load(appDir + "/lib/libexecdllgame.so");
		}
		
		return true;
	}
}
