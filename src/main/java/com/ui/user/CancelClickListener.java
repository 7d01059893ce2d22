/*
 * Dismisses the avatar picker dialog without telling its listener, unlike the take and choose
 * buttons.
 */
package com.ui.user;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AvatarPickerDialog dialog;

    CancelClickListener(AvatarPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
