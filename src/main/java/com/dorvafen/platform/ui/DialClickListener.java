package com.dorvafen.platform.ui;

import android.view.View;

import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

class DialClickListener implements View.OnClickListener {

    final UserCenterPage owner;

    DialClickListener(UserCenterPage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        // Dials the service phone, the same value the phone line displays.
        SdkUtils.dialPhoneNewTask(SdkState.getInstance().getServicePhone());
    }

}
