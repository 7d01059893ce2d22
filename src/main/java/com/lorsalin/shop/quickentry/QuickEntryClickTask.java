/*
 * Background task started when a quick-entry tile is tapped. It sends the entry's command to
 * ShopApi with the stored session's user id and token. Back on the UI thread, it asks BadgeManager
 * to reset the tile's tips badge if the call succeeded.
 */
package com.lorsalin.shop.quickentry;

import android.content.Context;
import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.cart.BadgeManager;

class QuickEntryClickTask extends AsyncTask<Void, Void, ApiResponse> {

    final QuickItemView itemView;
    private Context context;
    private String command;
    private String tipsKey;

    public QuickEntryClickTask(QuickItemView itemView, Context context, String command) {
        this.itemView = itemView;
        this.context = context;
        this.command = command;
        // The tips key is captured at construction, so a later rebind of the view to another entry
        // doesn't change which badge gets reset.
        this.tipsKey = itemView.tipsView != null ? itemView.tipsView.getTipsKey() : null;
    }

    protected ApiResponse sendCommand(Void... params) {
        ApiResponse response = null;
        if (context != null) {
            Session session = UserStorage.getSession(context);
            // Without a session nothing is sent, and the null result skips the badge reset.
            if (session != null) {
                response = ShopApi.executeCommand(session.getUserId(), session.getToken(), command);
            }
        }
        return response;
    }

    protected void handleResult(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.isSuccess() && tipsKey != null) {
            BadgeManager.getInstance().postReset(tipsKey);
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return sendCommand(params);
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
        handleResult(apiResponse);
    }
}
