/*
 * Loads one tab's credit records off the main thread and shows them in the detail list.
 * onPreExecute may show a loading state. doInBackground calls ShopApi with the stored session's
 * user id and token and the tab's filter. onPostExecute clears the loading indicators, then fills
 * the adapter if this tab is still the current one, or rechecks the token when the reply is
 * unauthorized.
 */
package com.ui.user;

import android.os.AsyncTask;

import com.app.account.RecordItem;
import com.app.account.Session;
import com.app.account.SessionStore;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.data.repository.ShowFilter;

import java.util.List;

class LoadPointsTask extends AsyncTask<Void, Void, ApiResponse> {
    final IntegrationDetailActivity activity;
    /**
     * Index of the tab this task loads. It is compared with currentTab, so only the visible tab's
     * records reach the shared adapter.
     */
    private int position;

    public LoadPointsTask(IntegrationDetailActivity activity, int p) {
        this.activity = activity;
        position = p;
    }

    protected ApiResponse requestPoints(Void... p) {
        // An out-of-range tab, a missing session, or an empty user id or token skips the network
        // call and returns null, which handleResult treats as a plain failure.
        if (position < activity.pointsLists.length) {
            Session session = SessionStore.getSession(activity);
            if (session != null) {
                String userId = session.getUserId();
                String token = session.getToken();

                if (userId != null && !userId.isEmpty() && token != null
                        && !token.isEmpty()) {
                    // handleResult later reads the rows from this same filter object for this tab.
                    return ShopApi.fetchCreditRecords(userId, token,
                            activity.pointsLists[position]);
                }
            }
        }
        return null;
    }

    protected void handleResult(ApiResponse response) {
        // Both indicators are cleared first, whatever the outcome, so neither stays on after an
        // error or a null result.
        activity.emptyView.hideLoading();
        activity.contentList.onRefreshComplete();

        if (response != null && response.isSuccess()) {
            if (position == activity.currentTab) {
                ShowFilter items = activity.pointsLists[position];
                activity.listAdapter.setItems(items.items);
            }
        } else {
            if (response != null && response.isUnauthorized()) {
                // Only an unauthorized reply triggers the token check; other failures leave the
                // list as it was.
                UserManager.verifyToken(activity);
            }
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... p) {
        return requestPoints(p);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        handleResult(response);
    }

    @Override
    protected void onPreExecute() {
        // Show the loading state only for the visible tab while it has no items yet
        List<RecordItem> curList = activity.listAdapter.items;
        if (position == activity.currentTab && curList != null
                && curList.isEmpty()) {
            activity.emptyView.showLoading();
        }
    }
}
