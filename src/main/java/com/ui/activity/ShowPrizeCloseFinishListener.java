package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * Dismisses the dialog first, then ends the whole activity.
 */
class ShowPrizeCloseFinishListener implements View.OnClickListener {
    final ShowPrizeActivity activity;
    final MessageDialog dialog;

    ShowPrizeCloseFinishListener(ShowPrizeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
