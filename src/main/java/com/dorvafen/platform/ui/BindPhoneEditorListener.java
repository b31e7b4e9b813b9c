/*
 * Routes editor actions from a TextView to BindPhonePage.submitCode; neither the action id nor the
 * key event is read.
 */
package com.dorvafen.platform.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Any editor action on the code field submits it. Returning false leaves the default IME handling
 * in place.
 */
class BindPhoneEditorListener implements TextView.OnEditorActionListener {

    final BindPhonePage owner;

    BindPhoneEditorListener(BindPhonePage page) {
        owner = page;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        owner.submitCode();
        return false;
    }
}
