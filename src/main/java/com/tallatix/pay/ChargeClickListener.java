/*
 * Handles the charge button: with a stored session it fills in a typed custom amount when needed
 * and calls submitCharge, and with no session the tap does nothing.
 */
package com.tallatix.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.app.account.Session;
import com.app.account.UserStorage;

class ChargeClickListener implements View.OnClickListener {

    final ChargeActivity activity;

    ChargeClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Session s = UserStorage.getSession(activity);
        // The field is read only in custom mode and while it holds focus; an empty field leaves
        // amount at -1.
        if (null != s) {
            /* get the amount from the amount input */
            if (activity.amount <= 0 && activity.amountInput != null && activity.amountInput.hasFocus()) {
                Editable editable = activity.amountInput.getText();
                if (!TextUtils.isEmpty(editable)) {
                    activity.amount = Integer.valueOf(editable.toString());
                }
            }

            activity.submitCharge(s);
        }
    }
}
