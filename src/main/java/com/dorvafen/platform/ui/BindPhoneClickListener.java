/*
 * Click handler that forwards a tap to UserCenterPage.bindPhone, which pushes a BindPhonePage with
 * its back button shown.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class BindPhoneClickListener implements View.OnClickListener {

    final UserCenterPage owner;

    BindPhoneClickListener(UserCenterPage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        owner.bindPhone();
    }

}
