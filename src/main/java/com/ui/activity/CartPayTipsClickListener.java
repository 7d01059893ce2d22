/*
 * Opens UserPayTipsActivity from the pay screen through ActivityStarter when clicked.
 */
package com.ui.activity;

import android.view.View;

import com.util.ActivityStarter;

class CartPayTipsClickListener implements View.OnClickListener {
    final CartPayActivity activity;

    CartPayTipsClickListener( CartPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityStarter.startActivity(activity, UserPayTipsActivity.class);
    }
}
