package com.lorsalin.shop.level;

import android.os.AsyncTask;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

/**
 * Loads the list of past weeks into activity.items. A failed load keeps the rows already shown.
 */
class LoadHistoryTask extends AsyncTask<Void, Void, ApiResponse> {
    final WeeklyHistoryActivity activity;

    LoadHistoryTask(WeeklyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return ShopApi.fetchWeeklyHistory();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        if (response != null && response.isSuccess() && response.data != null) {
            activity.items.clear();
            activity.items.addAll((List) response.data);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
