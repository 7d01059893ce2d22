/*
 * Runs one notice command against ShopApi off the main thread. When the server reports success, it
 * reloads the discover notices on the main thread.
 */
package com.ui.discover;

import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

/**
 * Sends a tapped notice's cmd to the server. The command field holds that cmd.
 */
class ItemActionTask extends AsyncTask<Void, Void, ApiResponse> {

    private String command;
    final DiscoverFragment fragment;

    public ItemActionTask(DiscoverFragment fragment, String command) {
        this.fragment = fragment;
        this.command = command;
    }

    /**
     * Returns null without any call when the fragment has no context or there is no session.
     * onActionResult treats null as failure.
     */
    protected ApiResponse sendAction(Void... params) {
        ApiResponse apiResponse = null;

        if (fragment.getContext() != null) {
            Session session = UserStorage.getSession(fragment.getContext());
            if (session != null) {
                apiResponse = ShopApi.executeCommand(session.getUserId(), session.getToken(), command);
            }
        }

        return apiResponse;
    }

    protected void onActionResult(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.isSuccess()) {
            // The reload starts a fresh LoadItemsTask and cancels any load still running.
            fragment.loadItems();
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return sendAction(params);
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
        onActionResult(apiResponse);
    }
}
