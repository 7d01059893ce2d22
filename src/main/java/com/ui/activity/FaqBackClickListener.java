package com.ui.activity;

import android.view.View;

/**
 * Title-bar back button of the FAQ screens: closes the screen.
 */
class FaqBackClickListener implements View.OnClickListener {
    final FAQActivity activity;

    FaqBackClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
