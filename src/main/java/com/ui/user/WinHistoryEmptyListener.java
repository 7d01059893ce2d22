/*
 * Drives the win history empty view. It sets an HTML-formatted message, button text and icon, and
 * reloads page 1 on retry. The button opens MainActivity with fixed index and order extras and
 * logs the click.
 */
package com.ui.user;

import android.content.Intent;
import android.text.Html;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.ui.view.ActionCallback;
import com.util.AnalyticsEvents;

class WinHistoryEmptyListener implements ActionCallback {

    final UserWinHistoryActivity activity;

    WinHistoryEmptyListener(UserWinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        // The string resource is parsed with Html.fromHtml, so its markup is shown as styled text.
        activity.emptyView.setMessageText(Html.fromHtml(activity.getString(R.string.win_hisory_empty)));
        activity.emptyView.setButtonText(R.string.i_want_win);
        activity.emptyView.setIcon(R.drawable.my_win_history_empty_icon);
    }

    @Override
    public void onRetry() {
        activity.loadWinHistory(1);
    }

    @Override
    public void onButtonClick() {
        Intent intent = new Intent(activity, MainActivity.class);
        // These extras are read by MainActivity. The values are passed as they stand.
        intent.putExtra("extra_index", 255);
        intent.putExtra("extra_order", 5);
        activity.startActivity(intent);
        // The click is logged only after the activity start has been requested.
        AnalyticsEvents.logWinEmptyToWinClick(activity);
    }
}
