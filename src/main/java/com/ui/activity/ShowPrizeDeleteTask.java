package com.ui.activity;

import android.os.AsyncTask;

import com.upload.ShowPrizeStore;

import java.util.List;

/**
 * 显示奖品删除任务
 */
class ShowPrizeDeleteTask extends AsyncTask<Void, Void, Void> {
    private List items;
    final ShowPrizeActivity activity;

    public ShowPrizeDeleteTask(ShowPrizeActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    protected Void deleteItems(Void... voids) {
        ShowPrizeStore.deleteItems(activity, items);
        return null;
    }

    protected void onItemsDeleted(Void result) {
        // removeAll matches by equals, so only items equal to those passed in are dropped.
        activity.selectedImages.removeAll(items);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return deleteItems(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onItemsDeleted(result);
    }
}
