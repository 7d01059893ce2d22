/*
 * Signs the user out. The background step tells the server when a session exists, clears the local
 * user and session, and switches push tags. The UI-thread step then clears cart, profile and tips
 * after the callback has run.
 */
package com.app.account;

import android.content.Context;

import com.data.repository.ApiResponse;
import com.data.repository.ProfileManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.cart.CartDataManager;
import com.tencent.android.tpush.XGPushManager;
import com.util.AppPreferences;

class LogoutTask extends BaseTask {
    final UserManager owner;

    public LogoutTask(UserManager owner, Context context, boolean showProgress,
            ResultCallback callback) {
        super(context, showProgress, callback);
        this.owner = owner;
    }

    protected ApiResponse runRequest(Void... params) {
        Session session = SessionStore.getSession(context);
        if (session != null) {
            ShopApi.logout(session.getUserId(), session.getToken());
        }
        // Local state is cleared even without a session, whatever the server answered.
        owner.updateUser(context, null);
        SessionStore.clear2(context);
        // The reply is built locally with status 0, so the callback never sees the server's logout
        // result.
        ApiResponse data = new ApiResponse();
        data.status = 0;
        
        XGPushManager.registerPush(context, "*");
        XGPushManager.deleteTag(context, "Login");
        XGPushManager.setTag(context, "unLogin");
        return data;
    }

    protected void handleResult(ApiResponse response) {
        // super runs first, so the callback fires before the cart cache, profile and tips are
        // reset.
        super.handleResult(response);
        CartDataManager.getInstance().clearCache(context);
        ProfileManager.getInstance().setProfile(null);
        AppPreferences.resetTips(context);
    }

    protected Object doInBackground(Object[] params) {
        return runRequest();
    }
}
