/*
 * Bound to one exchange result dialog; a click dismisses only that dialog and leaves the points
 * screen open.
 */
package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * "I know" on the exchange result: closes the dialog.
 */
class ExchangeSuccessConfirmListener implements View.OnClickListener {
    final IntegrationActivity activity;
    final MessageDialog dialog;

    ExchangeSuccessConfirmListener(IntegrationActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
