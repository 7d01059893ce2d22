package com.ui.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the password the user typed in activity.typedPassword. A change that PhoneTextWatcher made
 * (fillingPassword set) is not kept; it only clears the flag. PhoneTextWatcher puts the kept text back
 * when the typed phone has no stored password.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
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
        if (activity.fillingPassword) {
            activity.fillingPassword = false;
        } else {
            activity.typedPassword = s.toString();
        }
    }
}
