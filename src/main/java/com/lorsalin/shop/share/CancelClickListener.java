/*
 * Handles the share dialog's cancel button by dismissing the dialog held by the owning activity
 * and then finishing that activity.
 */
package com.lorsalin.shop.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.shareDialog.dismiss();
        dialog.activity.finish();
    }
}
