/*
 * Click handler for a message dialog that closes the dialog and then finishes the activity, so
 * nothing is saved on this path.
 */
package com.lorsalin.shop.address;

import android.view.View;

import com.ui.view.MessageDialog;

class DismissAndFinishListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ReceiverInfoEidtActivity activity;


    DismissAndFinishListener(ReceiverInfoEidtActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
