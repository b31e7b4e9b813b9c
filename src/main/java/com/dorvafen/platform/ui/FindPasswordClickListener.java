/*
 * Click handler that forwards a tap to UserCenterPage.findPassword, which pushes a page for the
 * current username.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class FindPasswordClickListener implements View.OnClickListener {

    final UserCenterPage owner;

    FindPasswordClickListener(UserCenterPage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        owner.findPassword();
    }

}
