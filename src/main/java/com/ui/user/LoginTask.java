/*
 * Loads stored credentials for the login activity off the main thread, then sets its rememberFlag
 * on the main thread once loading has finished.
 */
package com.ui.user;

import android.os.AsyncTask;

import com.app.account.CredentialStore;

class LoginTask extends AsyncTask<Void, Void, Void> {
    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CredentialStore.loadCredentials(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.rememberFlag = true;
    }
}
