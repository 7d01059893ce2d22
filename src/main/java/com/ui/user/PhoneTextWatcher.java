/*
 * Watches the phone field on the login screen. When remembering is on, it refills the password
 * field after each edit.
 */
package com.ui.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.app.account.CredentialStore;

class PhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fill the password field with the one stored for the typed phone number
        if (activity.rememberFlag) {
            String phone = s.toString();
            // The lookup uses the full current text on every edit, so a saved password appears
            // only once the complete saved phone number has been typed.
            String password = CredentialStore.getCredential(activity, phone);
            if (!TextUtils.isEmpty(password)) {
                activity.fillingPassword = true;
                activity.passwordEdit.setText(password);
            } else {
                activity.fillingPassword = true;
                // With no saved password, the field goes back to what the user typed. For example,
                // deleting one digit from a saved number makes the lookup miss and restores
                // typedPassword.
                activity.passwordEdit.setText(activity.typedPassword);
            }
        }
    }
}
