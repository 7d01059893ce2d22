package com.lorsalin.shop.level;

import android.os.AsyncTask;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

/**
 * Loads the level ranking into activity.rankingItems. A failed load keeps the rows already shown.
 */
class RankingTask extends AsyncTask<Void, Void, ApiResponse> {
    final LevelRankingActivity activity;

    RankingTask(LevelRankingActivity activity) {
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
        if (response != null && response.isSuccess() && response.data != null) {
            activity.rankingItems.clear();
            activity.rankingItems.addAll((List) response.data);
            activity.rankingAdapter.notifyDataSetChanged();
        }
        activity.exceptionView.finishLoading();
    }
}
