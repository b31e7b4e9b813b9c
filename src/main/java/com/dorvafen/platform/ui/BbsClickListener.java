/*
 * Click handler that forwards a tap to UserCenterPage.openBbs, which pushes the forum page.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class BbsClickListener implements View.OnClickListener {

    final UserCenterPage owner;

    BbsClickListener(UserCenterPage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        owner.openBbs();
    }

}
