/*
 * Click handler that only closes the message dialog it was built with and leaves the activity as
 * it is.
 */
package com.lorsalin.shop.address;

import android.view.View;

import com.ui.view.MessageDialog;

class DismissClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ReceiverInfoEidtActivity activity;


    DismissClickListener(ReceiverInfoEidtActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
