/*
 * Click handler that forwards a tap to UserCenterPage.charge, which pushes a payment page.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class ChargeClickListener implements View.OnClickListener {

    final UserCenterPage owner;

    ChargeClickListener(UserCenterPage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        owner.charge();

    }

}
