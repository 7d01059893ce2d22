/*
 * Navigation handler for the purchase result screen, where each callback starts a new screen
 * without finishing this one. onBackMain and onGoBalance both open MainActivity and differ only in
 * the extra_index value, 255 or 259. onGoHistory opens UserBuyHistoryActivity with the success
 * token string.
 */
package com.ui.activity;

import android.content.Intent;

import com.lorsalin.shop.MainActivity;
import com.ui.user.UserBuyHistoryActivity;
import com.ui.view.BuyResultListener;

class PayResultNavListener implements BuyResultListener {
    final CartPayResultActivity activity;

    PayResultNavListener( CartPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("extra_index", 255);
        activity.startActivity(intent);
    }

    @Override
    public void onGoBalance() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("extra_index", 259);
        activity.startActivity(intent);
    }

    @Override
    public void onGoHistory() {
        Intent intent = new Intent(activity, UserBuyHistoryActivity.class);
        intent.putExtra("UserBuyHistoryActivity.key_token", "UserBuyHistoryActivity.token_success");
        activity.startActivity(intent);
    }
}
