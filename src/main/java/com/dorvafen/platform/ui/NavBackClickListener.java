/*
 * Back-button handler that pops the top page while more than one is stacked, and closes the
 * platform from the last page.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class NavBackClickListener implements View.OnClickListener {
	
	final NavigationController navigation;
	
    NavBackClickListener(NavigationController navigation) {
		this.navigation = navigation;
	}

	@Override
	public void onClick(View v) {
		if (navigation.pageStack.size() > 1) {
			navigation.popPage();
		} else {
			PlatformManager.getInstance().closePlatform();
		}
	}
}
