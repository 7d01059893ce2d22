/*
 * Reacts to the result screen's three navigation choices by starting either the main screen or the
 * purchase history screen from the result activity, without closing it.
 */
package com.ui.activity;

import android.content.Intent;

import com.lorsalin.shop.MainActivity;
import com.ui.user.UserBuyHistoryActivity;
import com.ui.view.BuyResultListener;

class BuyResultListenerImpl implements BuyResultListener {
    final BuyResultActivity activity;

    BuyResultListenerImpl(BuyResultActivity activity) {
        this.activity = activity;
    }

    public void onBackMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        // onBackMain and onGoBalance open the same screen and differ only in this extra_index
        // value, 255 here and 259 there.
        intent.putExtra("extra_index", 255);
        this.activity.startActivity(intent);
    }

    public void onGoHistory() {
        Intent intent = new Intent(activity, UserBuyHistoryActivity.class);
        // The history screen is handed a constant string under this key, the same on every call.
        intent.putExtra("UserBuyHistoryActivity.key_token", "UserBuyHistoryActivity.token_success");
        this.activity.startActivity(intent);
    }

    public void onGoBalance() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("extra_index", 259);
        this.activity.startActivity(intent);
    }
}
