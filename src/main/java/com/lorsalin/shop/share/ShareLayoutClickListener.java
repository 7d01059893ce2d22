/*
 * Tapping the activity's bare layout runs the dialog check, which finishes the activity if the
 * dialog is gone and no claim task exists.
 */
package com.lorsalin.shop.share;

import android.view.View;

class ShareLayoutClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareLayoutClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkDialogShowing();
    }
}
