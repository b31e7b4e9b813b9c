/*
 * Click handler for the close icon that asks PlatformManager to close the platform activity.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PlatformManager owner;

    CloseClickListener(PlatformManager platformManager) {
        owner = platformManager;
    }

    @Override
    public void onClick(View v) {
        owner.closePlatform();
    }

}
