/*
 * Delete button of the confirm dialog: it closes the dialog, then asks UserManager to delete the
 * activity's receiptInfo, and DeleteCallback handles the reply.
 */
package com.lorsalin.shop.address;

import android.view.View;

import com.app.account.UserManager;
import com.ui.view.MessageDialog;

class DeleteClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final ReceiverInfoEidtActivity activity;


    DeleteClickListener(ReceiverInfoEidtActivity activity, MessageDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        UserManager userManager = UserManager.getInstance();
        userManager.deleteAddress(activity, activity.receiptInfo, new DeleteCallback(this));
    }
}
