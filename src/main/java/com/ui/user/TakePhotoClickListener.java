/*
 * Passes a take-photo click to the dialog's listener when one is set, then dismisses the dialog in
 * every case.
 */
package com.ui.user;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final AvatarPickerDialog dialog;

    TakePhotoClickListener(AvatarPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onTakePhoto();
        }
        dialog.dismiss();
    }
}
