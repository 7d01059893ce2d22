package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * Only dismisses the dialog; the activity stays open.
 */
class ShowPrizeCloseListener implements View.OnClickListener {
    final ShowPrizeActivity activity;
    final MessageDialog dialog;

    ShowPrizeCloseListener(ShowPrizeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
