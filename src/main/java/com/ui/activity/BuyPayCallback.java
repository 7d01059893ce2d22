package com.ui.activity;

import com.app.account.ResultCallback;
import com.app.account.UserInfo;
import com.data.repository.ApiResponse;

/**
 * 余额刷新回调
 */
class BuyPayCallback implements ResultCallback {
    final BuyActivity activity;

    BuyPayCallback(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Falls back to 0.0 when no user is stored.
        double balance = 0.0;
        UserInfo user = com.app.account.UserStorage.getUser(activity);
        if (user != null) {
            balance = user.balance;
        }
        activity.updateBalance(balance);
    }

    @Override
    public void onFailure(ApiResponse response) {
    }
}
