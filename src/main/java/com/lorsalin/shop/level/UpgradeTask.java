/*
 * Fetches the level ranking list off the main thread. onPreExecute starts the activity's loading
 * view, doInBackground calls ShopApi.fetchLevelList, and onPostExecute swaps the list contents and
 * stops loading back on the main thread.
 */
package com.lorsalin.shop.level;

import android.os.AsyncTask;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

/**
 * Loads the experience-gain ranking into activity.upgradeItems. A failed load keeps the rows
 * already shown.
 */
class UpgradeTask extends AsyncTask<Void, Void, ApiResponse> {
    final LevelRankingActivity activity;

    UpgradeTask(LevelRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.exceptionView.showLoading();
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return ShopApi.fetchLevelList();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        // Old rows are cleared only for a successful reply that has data, while finishLoading runs
        // whatever the reply was.
        if (response != null && response.isSuccess() && response.data != null) {
            activity.upgradeItems.clear();
            activity.upgradeItems.addAll((List) response.data);
            activity.upgradeAdapter.notifyDataSetChanged();
        }
        activity.exceptionView.finishLoading();
    }
}
