/*
 * Loads the available payment methods in the background with the stored session, then passes the
 * list to the activity's onPayMethodsLoaded on the main thread.
 */
package com.tallatix.pay;

import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;

import java.util.ArrayList;

public class OrderListTask extends AsyncTask<Void, Void, ArrayList> {
    final PayBaseActivity activity;

    public OrderListTask(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        // The session is read from UserStorage on the background thread, just before the fetch.
        Session session = UserStorage.getSession(this.activity);
        return PayApi.fetchPayMethods(this.activity, session);
    }

    @Override
    protected void onPostExecute(ArrayList list) {
        super.onPostExecute(list);
        this.activity.onPayMethodsLoaded(list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
