/*
 * Hosts SDK pages in one Activity whose view and lifetime are driven by the PlatformManager
 * singleton. It attaches itself on create, forwards landscape or portrait changes, and tears the
 * manager down on destroy.
 */
package com.dorvafen.platform.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorvafen.platform.account.SdkUtils;
import com.dorvafen.platform.ui.PlatformManager;

public class MFPlatformActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformManager manager = PlatformManager.getInstance();
		manager.attach(this);
		this.setContentView(manager.getContentView());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SdkUtils.logDebug("onConfigurationChanged  "+ getResources().getConfiguration().orientation);
		// Only landscape and portrait are forwarded. Any other orientation value leaves the
		// manager unnotified.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			PlatformManager.getInstance().notifyScreen(Configuration.ORIENTATION_LANDSCAPE);
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			PlatformManager.getInstance().notifyScreen(Configuration.ORIENTATION_PORTRAIT);
		}
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        }
	}
	  
	@Override
	protected void onDestroy() {
		SdkUtils.logDebug("sdk onDestroy!");
		// Manager cleanup runs before the framework's own onDestroy.
		PlatformManager.getInstance().destroy();
		super.onDestroy();
	}
}
