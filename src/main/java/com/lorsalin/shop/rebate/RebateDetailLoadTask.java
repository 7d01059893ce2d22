/*
 * Loads one page of reward records off the UI thread using the stored session, then merges them
 * into the activity's adapter. Page 1 replaces the list and later pages append. Each success moves
 * the activity's page to the one after it.
 */
package com.lorsalin.shop.rebate;

import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

class RebateDetailLoadTask extends AsyncTask<Void, Void, ApiResponse> {

    final RebateDetailActivity activity;
    private int page;

    public RebateDetailLoadTask(RebateDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    protected ApiResponse loadRecords(Void... params) {
        Session session = UserStorage.getSession(activity);
        ApiResponse response = null;
        // Without a session the null response falls through to the failure branches.
        if (session != null) {
            response = ShopApi.fetchRewardRecords(session.getUserId(), session.getToken(), page);
        }
        return response;
    }

    protected void handleResult(ApiResponse response) {
        // The pull-to-refresh indicator is stopped whatever the outcome.
        activity.listView.onRefreshComplete();
        if (response != null && response.isSuccess()) {
            if (page == 1) {
                activity.adapter.items.clear();
            }
            // For example, loading page 2 sets the next page to 3, so the next pull-up asks for 3.
            activity.page = page + 1;
            activity.adapter.items.addAll((List) response.data);
        } else if (response != null && response.isUnauthorized()) {
            activity.adapter.items.clear();
            UserManager.verifyToken(activity);
        } else if (page == 1) {
            activity.adapter.items.clear();
        }

        // The empty view is shown whenever the list ends up empty, including after an unauthorized
        // response.
        if (activity.adapter.items.isEmpty()) {
            activity.emptyView.showEmpty();
        }

        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return loadRecords(params);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        handleResult(response);
    }
}
