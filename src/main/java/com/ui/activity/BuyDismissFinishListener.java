package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * Opens the item detail before finishing, so the user lands there.
 */
class BuyDismissFinishListener implements View.OnClickListener {
    final BuyActivity activity;
    final MessageDialog dialog;

    BuyDismissFinishListener(BuyActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openLuckyItemDetail();
        activity.finish();
    }
}
