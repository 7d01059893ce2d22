/*
 * Loads the member profile off the main thread for ProfileManager. doInBackground reads the stored
 * session and fetches member info. onPostExecute runs on the main thread and does one of three
 * things: hands the profile to the owner, asks for token verification, or clears the profile.
 */
package com.data.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.app.account.CategoryList;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;

class LoadTask extends AsyncTask<Void, Void, ApiResponse> {

    private Context context;
    final ProfileManager owner;

    public LoadTask(ProfileManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected ApiResponse doInBackground(Void... vv) {
        Session session = UserStorage.getSession(context);
        // With no stored session the result stays null, which onPostExecute treats as a failure
        // and answers by clearing the profile.
        ApiResponse response = null;
        if (session != null) {
            response = ShopApi.fetchMemberInfo(session.getUserId(), session.getToken());
        }
        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        if (response != null && response.isSuccess() && response.data instanceof CategoryList) {
            owner.setProfile((CategoryList)response.data);
        } else if (response != null && response.isUnauthorized()) {
            UserManager.verifyToken(context);
        } else {
            owner.setProfile(null);
        }
    }
}
