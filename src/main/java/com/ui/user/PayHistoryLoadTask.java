/*
 * Loads one page of the signed-in user's transactions in the background and merges it into
 * UserPayHistoryActivity's list and adapter. setPage and setCallback must be called before
 * execute, because loadPage reads both on the background thread. The PageListener passed along is
 * how the activity learns the page number the server returned. The empty view shows loading from
 * onPreExecute until showResult.
 */
package com.ui.user;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.util.NetworkUtil;

import java.util.List;

class PayHistoryLoadTask extends AsyncTask {
    final UserPayHistoryActivity activity;
    private int page = 0;
    private PageListener callback;

    PayHistoryLoadTask(UserPayHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when there is no session or the userId or token is empty. showResult then
     * leaves the list as it was.
     */
    protected List loadPage(Integer... integers) {
        Session session = UserStorage.getSession(activity);
        if (session != null) {
            String userId = session.getUserId();
            String secreteKey = session.getToken();
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(secreteKey)) {
                // The page value given to setPage is passed here, 0 if it was never set.
                return ServerDataManager.getInstance().
                        getTransactions(userId, secreteKey, page, callback);
            }
        }
        return null;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCallback(PageListener callback) {
        this.callback = callback;
    }

    protected void showResult(List result) {
        activity.emptyView.hideLoading();

        if (result != null) {
            // Page 1 or lower replaces the list, and later pages append to it. setPage(1) or the
            // default 0 replaces; setPage(3) adds to what is already shown.
            if (page <= 1) {
                activity.payHistoryList = result;
            } else {
                activity.payHistoryList.addAll(result);
            }
            // The adapter and listView are checked for null, so the list can update before those
            // views exist.
            if (activity.adapter != null) {
                activity.adapter.setItems(activity.payHistoryList);
                activity.adapter.notifyDataSetChanged();
            }

            if (activity.listView != null)
                activity.listView.onRefreshComplete();
        }
        // This runs even when the result is null. The no-network notice appears only if the device
        // is offline and the empty view is not visible.
        if (!NetworkUtil.isConnected(activity)
                && (activity.emptyView.getVisibility() != View.VISIBLE)) {
            NetworkUtil.notifyNoNetwork(activity);
        }
        super.onPostExecute(result);
    }

    protected Object doInBackground(Object[] objects) {
        return loadPage((Integer[])objects);
    }

    protected void onPostExecute(Object obj) {
        showResult((List)obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.emptyView.showLoading();
    }
}
