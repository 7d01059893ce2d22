/*
 * Dialog button handler that only dismisses the dialog and leaves the pay screen open. The
 * activity reference is held but not used.
 */
package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

class CartPayDismissListener implements View.OnClickListener {
    final CartPayActivity activity;
    final MessageDialog dialog;

    CartPayDismissListener( CartPayActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
