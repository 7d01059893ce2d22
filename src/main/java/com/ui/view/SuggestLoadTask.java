/*
 * Background fetch for SuggestListView. doInBackground asks ServerDataManager for the
 * recommendation list of the given id. onPostExecute runs on the UI thread and fills the owner. A
 * non-empty result replaces the shown items, makes the view visible, stores the update time and
 * logs a show event. A null or empty result hides the view.
 */
package com.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.data.repository.ServerDataManager;
import com.util.AnalyticsEvents;
import com.util.Logger;

import java.util.List;

class SuggestLoadTask extends AsyncTask<Integer, Void, List> {

    final SuggestListView owner;

    private Context context;

    SuggestLoadTask(SuggestListView owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    protected List loadGoods(Integer... params) {
        ServerDataManager dataManager = ServerDataManager.getInstance();
        // Only the first parameter is read, so execute must pass at least one id.
        return dataManager.getRecommendList(context, params[0]);
    }

    protected void showGoods(List result) {
        super.onPostExecute(result);
        if (result != null && !result.isEmpty()) {
            owner.itemGroup.removeAllViews();
            owner.addGoodsViews(result);
            owner.setVisibility(View.VISIBLE);
            owner.lastUpdateTime = System.currentTimeMillis();
            AnalyticsEvents.logEmptySuggestionShow(owner.getContext(), this.owner.suggestKey);
        } else {
            Logger.log("SuggestListView", "can't get suggest goods");
            // INVISIBLE keeps the strip's space in the layout, and the old item views stay in
            // place.
            owner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected List doInBackground(Integer... params) {
        return loadGoods(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showGoods(result);
    }
}
