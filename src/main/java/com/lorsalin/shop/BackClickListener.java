/*
 * Click listener that forwards to BaseActivity.goBack, which finishes the activity unless a
 * subclass overrides it.
 */
package com.lorsalin.shop;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
