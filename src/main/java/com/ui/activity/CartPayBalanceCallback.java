/*
 * Pushes the stored user balance to the pay screen after a successful request. Failures are
 * ignored and leave the shown balance as it was.
 */
package com.ui.activity;

import com.app.account.ResultCallback;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;

class CartPayBalanceCallback implements ResultCallback {
    final CartPayActivity activity;

    CartPayBalanceCallback( CartPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure( ApiResponse resp) {
    }

    @Override
    public void onSuccess( ApiResponse resp) {
        // Reads the balance from local storage, not from resp. With no stored user, the screen is
        // given 0.0.
        UserInfo userInfo = UserStorage.getUser(activity);
        double balance;
        if (userInfo != null) {
            balance = userInfo.balance;
        } else {
            balance = 0.0;
        }
        activity.updateBalance(balance);
    }
}
