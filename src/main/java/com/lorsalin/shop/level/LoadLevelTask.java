package com.lorsalin.shop.level;

import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

/**
 * Loads the signed-in user's level and rewards into the activity. Without a session, or on a
 * failed reply, the empty view shows the error with its reload button.
 */
class LoadLevelTask extends AsyncTask<Void, Void, ApiResponse> {
    final MyLevelActivity activity;

    LoadLevelTask(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.emptyView.showLoading();
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        Session session = UserStorage.getSession(activity);
        return session != null ? ShopApi.fetchUserLevel(session.getUserId(), session.getToken()) : null;
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        if (response != null && response.isSuccess() && response.data != null) {
            activity.levelInfo = (LevelInfo) response.data;
            activity.header.bindData(activity.levelInfo);
            activity.adapter.notifyDataSetChanged();
        } else if (response != null && response.isUnauthorized()) {
            UserManager.verifyToken(activity);
        }
        activity.emptyView.finishLoading();
    }
}
