/*
 * Text watcher on the buy-count field that re-evaluates the less and more buttons after every
 * edit, including edits made in code by the step and confirm handlers. An empty field is treated
 * as one unit.
 */
package com.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

class BuyCountTextWatcher implements TextWatcher {
    final EditText input;
    final long unit;
    final Button lessButton;
    final Button moreButton;
    final long maxCount;
    final BuyCountDialog dialog;

    BuyCountTextWatcher(BuyCountDialog dialog, EditText input, long unit, Button lessButton, Button moreButton, long maxCount) {
        this.dialog = dialog;
        this.input = input;
        this.unit = unit;
        this.lessButton = lessButton;
        this.moreButton = moreButton;
        this.maxCount = maxCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = input.getText().toString();
        long intCount;
        if (TextUtils.isEmpty(text)) {
            intCount = unit;
        } else {
            // Integer.valueOf is enough here because the field accepts at most nine digits.
            intCount = Integer.valueOf(text).intValue();
        }
        // Both buttons are enabled first and then disabled as needed, so a count that is both at
        // or below unit and at or above maxCount leaves both disabled.
        lessButton.setEnabled(true);
        moreButton.setEnabled(true);
        if (intCount <= unit) {
            lessButton.setEnabled(false);
        }
        if (intCount >= maxCount) {
            moreButton.setEnabled(false);
        }
    }
}
