package com.dorvafen.platform.ui;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemListener implements AdapterView.OnItemClickListener {

    final AccountListDialog dialog;

    ChoiceItemListener(AccountListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemId, long id) {
        // itemId is the clicked list position. The dialog is cancelled after the selection is
        // reported.
        dialog.listener.onAccountSelected(itemId);
        dialog.dialog.cancel();
    }
}
