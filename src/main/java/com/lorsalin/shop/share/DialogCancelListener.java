/*
 * Runs when the share dialog is cancelled, for example by a touch outside it, and then dismisses
 * the dialog and finishes the activity.
 */
package com.lorsalin.shop.share;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShareDialog dialog;

    DialogCancelListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.activity.shareDialog.dismiss();
        this.dialog.activity.finish();
    }
}
