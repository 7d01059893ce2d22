/*
 * Plus-button handler that mirrors the minus one. It logs a click, loads the field into the
 * dialog's count (an empty field means one unit), adds one unit while the count is below maxCount,
 * and then updates both buttons.
 */
package com.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

class BuyMoreClickListener implements View.OnClickListener {
    final EditText input;
    final long unit;
    final long maxCount;
    final Button lessButton;
    final BuyCountDialog dialog;

    BuyMoreClickListener(BuyCountDialog dialog, EditText input, long unit, long maxCount, Button lessButton) {
        this.dialog = dialog;
        this.input = input;
        this.unit = unit;
        this.maxCount = maxCount;
        this.lessButton = lessButton;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(dialog.getContext(), "Detail_Dlg_Click_More");
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            dialog.count = unit;
        } else {
            dialog.count = Integer.valueOf(text).intValue();
        }
        if (dialog.count >= maxCount) {
            v.setEnabled(false);
            lessButton.setEnabled(true);
        } else {
            // The sum is not capped here: count 45, unit 10 and maxCount 50 show 55, and the
            // confirm handler clamps it later.
            dialog.count += unit;
            input.setText(String.valueOf(dialog.count));

            lessButton.setEnabled(true);
            if (dialog.count >= maxCount) {
                v.setEnabled(false);
            }
        }
    }
}
