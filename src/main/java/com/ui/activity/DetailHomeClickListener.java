/*
 * Home-icon handler on the detail screen that starts MainActivity and then logs the click; it does
 * not finish the detail activity itself.
 */
package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorsalin.shop.MainActivity;
import com.util.AnalyticsEvents;

class DetailHomeClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    DetailHomeClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        AnalyticsEvents.logHomeIconClick(activity);
    }
}
