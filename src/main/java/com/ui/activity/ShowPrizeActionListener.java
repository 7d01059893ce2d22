package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * Starts the upload, then dismisses the confirmation dialog.
 */
class ShowPrizeActionListener implements View.OnClickListener {
    final ShowPrizeActivity activity;
    final MessageDialog dialog;

    ShowPrizeActionListener(ShowPrizeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.uploadPrize();
        dialog.dismiss();
    }
}
