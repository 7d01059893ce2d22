/*
 * Confirm button handler for a MessageDialog on the win history screen. It asks the activity to
 * confirm receipt of itemId, then dismisses the dialog.
 */
package com.ui.user;

import android.view.View;

import com.ui.view.MessageDialog;

class DialogConfirmListener implements View.OnClickListener {

    final UserWinHistoryActivity activity;
    final String itemId;
    final MessageDialog dialog;

    DialogConfirmListener(UserWinHistoryActivity activity, String itemId, MessageDialog dialog) {
        this.activity = activity;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.confirmReceipt(itemId);
        dialog.dismiss();
    }
}
