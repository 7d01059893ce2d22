package com.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;

import java.util.List;

/**
 * Loads one page of a goods' past winners (LotteryRound). Page 1 replaces the list, later pages
 * are appended.
 */
class LoadHistoryTask extends AsyncTask<Void, Void, List> {
    final LuckyHistoryActivity activity;
    private PageListener listener;
    private int page = 1;

    LoadHistoryTask(LuckyHistoryActivity activity) {
        this.activity = activity;
    }

    final void setListener(PageListener listener) {
        this.listener = listener;
    }

    final void setPage(int page) {
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        if (page <= 1 && activity.records.isEmpty()) {
            activity.emptyView.showLoading();
        }
    }

    @Override
    protected List doInBackground(Void... params) {
        return ServerDataManager.getInstance().getWinners(activity.goodsId, page, listener);
    }

    @Override
    protected void onPostExecute(List list) {
        if (page <= 1 && list != null) {
            activity.records.clear();
        }
        if (list != null) {
            for (Object round : list) {
                // The parser gives null for a round it could not read.
                if (round != null) {
                    activity.records.add(round);
                }
            }
        }
        activity.historyAdapter.notifyDataSetChanged();
        activity.listView.finishRefresh();
        if (activity.records.isEmpty()) {
            activity.emptyView.showEmpty();
        }
        // The end hint shows once every round is on the list.
        if (!activity.records.isEmpty() && activity.records.size() >= activity.totalCount) {
            activity.footerView.show();
        } else {
            activity.footerView.hide();
        }
    }
}
