/*
 * Runs one member-info request with the stored session off the main thread, then routes the reply
 * on the main thread. A CategoryList goes to the shared ProfileManager, and an unauthorized reply
 * starts token verification through UserManager.
 */
package com.ui.activity;

import android.os.AsyncTask;

import com.app.account.CategoryList;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ProfileManager;
import com.data.repository.ShopApi;

/**
 * Loads the user's points and tasks and hands them to ProfileManager, which tells the screen.
 */
class LoadIntegrationTask extends AsyncTask<Void, Void, ApiResponse> {
    final IntegrationActivity activity;

    LoadIntegrationTask(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        Session session = UserStorage.getSession(activity);
        // Without a stored session no request is made, and the null reply then falls through both
        // branches.
        if (session == null) {
            return null;
        }
        return ShopApi.fetchMemberInfo(session.getUserId(), session.getToken());
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        if (response != null && response.isSuccess() && response.data instanceof CategoryList) {
            ProfileManager.getInstance().setProfile((CategoryList) response.data);
        } else if (response != null && response.isUnauthorized()) {
            UserManager.verifyToken(activity);
        }
    }
}
