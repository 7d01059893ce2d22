package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * Only dismisses; no upload or exit follows.
 */
class ShowPrizeDismissListener implements View.OnClickListener {
    final ShowPrizeActivity activity;
    final MessageDialog dialog;

    ShowPrizeDismissListener(ShowPrizeActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
