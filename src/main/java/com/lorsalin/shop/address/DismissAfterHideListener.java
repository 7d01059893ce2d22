/*
 * Click handler that runs the activity's validateAndSave first and closes the dialog afterwards,
 * the reverse of DismissAndRefreshListener's order.
 */
package com.lorsalin.shop.address;

import android.view.View;

import com.ui.view.MessageDialog;

class DismissAfterHideListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ReceiverInfoEidtActivity activity;


    DismissAfterHideListener(ReceiverInfoEidtActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        activity.validateAndSave();
        dialog.dismiss();
    }
}
