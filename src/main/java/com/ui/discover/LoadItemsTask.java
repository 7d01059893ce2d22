/*
 * Fetches the notice list in the background. Then, on the main thread, it replaces the fragment's
 * items and refreshes the adapter.
 */
package com.ui.discover;

import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.cart.BadgeManager;
import com.util.NetworkUtil;

import java.util.List;

class LoadItemsTask extends AsyncTask<Void, Void, ApiResponse> {

    final DiscoverFragment fragment;

    LoadItemsTask(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    protected ApiResponse loadData(Void... params) {
        // Without a session the fetch is still made, with a null user id and token.
        Session session = UserStorage.getSession(fragment.getContext());
        return session != null ?
                ShopApi.fetchNotifications(session.getUserId(), session.getToken())
                : ShopApi.fetchNotifications(null, null);
    }

    protected void showResult(ApiResponse apiResponse) {
        // The pull spinner is stopped first, whatever the outcome.
        fragment.listView.onRefreshComplete();

        if (apiResponse != null && apiResponse.isSuccess()) {
            // Clear then addAll replaces the list in place, so the adapter, which reads
            // fragment.items, sees the new rows.
            fragment.items.clear();
            fragment.items.addAll((List) apiResponse.data);
            fragment.adapter.notifyDataSetChanged();
        } else if (fragment.isVisible() && !NetworkUtil.isNetworkAvailable(fragment.getContext())) {
            NetworkUtil.showNetworkError(fragment.getContext());
        }

        if(fragment.getContext() != null)
        {
            BadgeManager.getInstance().attach(fragment.getContext());
        }

    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
        showResult(apiResponse);
    }
}
