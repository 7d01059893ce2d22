/*
 * On dismiss, cancels the dialog's image-load and verify tasks so neither updates a closed dialog.
 */
package com.ui.view;

import android.content.DialogInterface;

class ImageCodeDismissListener implements DialogInterface.OnDismissListener {
    final ImageCodeDialog dialog;

    ImageCodeDismissListener(ImageCodeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.cancelLoadImage();
        this.dialog.cancelVerify();
    }
}
