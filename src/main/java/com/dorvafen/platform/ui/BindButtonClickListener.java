/*
 * Click handler that forwards a tap on the bind button to BindPhonePage.submitCode.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class BindButtonClickListener implements View.OnClickListener {

    final BindPhonePage owner;

    BindButtonClickListener(BindPhonePage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        owner.submitCode();
    }

}
