package com.dorvafen.platform.ui;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemListener implements AdapterView.OnItemClickListener {

    final AccountListDialog dialog;

    ChoiceItemListener(AccountListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the clicked row. The dialog is cancelled after the selection is
        // reported.
        dialog.listener.onAccountSelected(position);
        dialog.dialog.cancel();
    }
}
