/*
 * Dialog button handler that dismisses the dialog and then finishes the pay screen, so the user
 * leaves checkout.
 */
package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

class CartPayDismissFinishListener implements View.OnClickListener {

    final CartPayActivity activity;
    final MessageDialog dialog;

    CartPayDismissFinishListener( CartPayActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
