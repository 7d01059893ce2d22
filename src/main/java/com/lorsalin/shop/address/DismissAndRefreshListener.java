/*
 * Click handler that first closes the message dialog and then runs the activity's validateAndSave,
 * both on the same click.
 */
package com.lorsalin.shop.address;

import android.view.View;

import com.ui.view.MessageDialog;

class DismissAndRefreshListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ReceiverInfoEidtActivity activity;


    DismissAndRefreshListener(ReceiverInfoEidtActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.validateAndSave();
    }
}
