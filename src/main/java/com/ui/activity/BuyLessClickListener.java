/*
 * Minus-button handler for the buy-count dialog. It logs a click event, loads the field into the
 * dialog's shared count (an empty field means one unit) and lowers the count by one unit when it
 * is above unit, then updates both buttons.
 */
package com.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

class BuyLessClickListener implements View.OnClickListener {
    final EditText input;
    final long unit;
    final Button moreButton;
    final long maxCount;
    final BuyCountDialog dialog;

    BuyLessClickListener(BuyCountDialog dialog, EditText input, long unit, Button moreButton, long maxCount) {
        this.dialog = dialog;
        this.input = input;
        this.unit = unit;
        this.moreButton = moreButton;
        this.maxCount = maxCount;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(dialog.getContext(), "Detail_Dlg_Click_Less");
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            dialog.count = unit;
        } else {
            dialog.count = Integer.valueOf(text).intValue();
        }
        // At or below one unit nothing is subtracted; the button only disables itself and
        // re-enables more.
        if (dialog.count <= unit) {
            v.setEnabled(false);
            moreButton.setEnabled(true);
        } else {
            dialog.count -= unit;
            // A typed value above maxCount is capped after the subtraction; for example, maxCount
            // 50, unit 10 and typed 80 give 70 and then 50.
            if (dialog.count > maxCount) {
                dialog.count = maxCount;
            }
            input.setText(String.valueOf(dialog.count));

            if (dialog.count < maxCount) {
                moreButton.setEnabled(true);
            } else {
                moreButton.setEnabled(false);
            }

            // Example: unit 10 and count 20 drop to 10, which disables this button.
            if (dialog.count <= unit) {
                v.setEnabled(false);
            }
        }
    }
}
