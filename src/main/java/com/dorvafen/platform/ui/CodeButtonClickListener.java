/*
 * Click handler that forwards a tap on the code button to BindPhonePage.requestCode.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class CodeButtonClickListener implements View.OnClickListener {

    final BindPhonePage owner;

    CodeButtonClickListener(BindPhonePage page) {
        owner = page;
    }

    @Override
    public void onClick(View view) {
        owner.requestCode();
    }

}
