/*
 * Click handler that only dismisses the given MessageDialog when its button is pressed.
 */
package com.ui.user;

import android.view.View;

import com.ui.view.MessageDialog;

class DialogCancelListener implements View.OnClickListener {

    final UserWinHistoryActivity activity;
    final MessageDialog dialog;

    DialogCancelListener(UserWinHistoryActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
