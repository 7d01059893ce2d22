package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * "Close" on the red-packet dialog: dismisses it and closes the dialog screen.
 */
class RedArrivalCloseListener implements View.OnClickListener {
    final DialogActivity activity;
    final MessageDialog dialog;

    RedArrivalCloseListener(DialogActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
