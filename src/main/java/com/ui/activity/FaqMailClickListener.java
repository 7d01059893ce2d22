package com.ui.activity;

import android.view.View;

import com.util.KeyboardUtil;

/**
 * The support mail line of the FAQ screens: opens a mail to the support address.
 */
class FaqMailClickListener implements View.OnClickListener {
    final FAQActivity activity;

    FaqMailClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.openMail(activity);
    }
}
