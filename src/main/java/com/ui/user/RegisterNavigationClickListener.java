/*
 * Opens RegisterActivity with the phone number now in the login field as the extra_phone extra,
 * then closes the dialog that offered it.
 */
package com.ui.user;

import android.content.Intent;
import android.view.View;

import com.ui.view.MessageDialog;

class RegisterNavigationClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final MessageDialog dialog;

    RegisterNavigationClickListener(LoginActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The text is copied at click time, so later edits on the login screen do not reach the
        // new screen.
        intent.putExtra("extra_phone", activity.phoneEdit.getText().toString());
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
