/*
 * Closes the given MessageDialog when the clicked view fires and leaves LoginActivity unchanged.
 */
package com.ui.user;

import android.view.View;

import com.ui.view.MessageDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final MessageDialog dialog;

    DismissDialogClickListener(LoginActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
