/*
 * Click handler whose sole action is dismissing its MessageDialog; no activity method is called,
 * so the screen stays as it was.
 */
package com.lorsalin.shop.address;

import android.view.View;

import com.ui.view.MessageDialog;

class DismissOtherClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ReceiverInfoEidtActivity activity;


    DismissOtherClickListener(ReceiverInfoEidtActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
