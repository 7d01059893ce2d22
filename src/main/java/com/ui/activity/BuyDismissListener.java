package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * Only dismisses; the purchase screen stays.
 */
class BuyDismissListener implements View.OnClickListener {
    final BuyActivity activity;
    final MessageDialog dialog;

    BuyDismissListener(BuyActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
