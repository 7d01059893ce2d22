package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;
import com.ui.view.user.MyPacketsActivity;
import com.util.ActivityStarter;

/**
 * "View" on the red-packet dialog: opens the red packets list and closes the dialog screen.
 */
class RedArrivalConfirmListener implements View.OnClickListener {
    final DialogActivity activity;
    final MessageDialog dialog;

    RedArrivalConfirmListener(DialogActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivityStarter.startActivity(activity, MyPacketsActivity.class);
        dialog.dismiss();
        activity.finish();
    }
}
