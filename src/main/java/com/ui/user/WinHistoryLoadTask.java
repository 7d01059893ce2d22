/*
 * Loads one page of the user's wins for a category and filter in the background. It merges that
 * page into UserWinHistoryActivity's list, its orderId index winMap and its adapter. setPage and
 * setCallback must be called before execute, because loadPage reads both on the background thread.
 * The empty view shows loading from onPreExecute until showResult.
 */
package com.ui.user;

import android.os.AsyncTask;
import android.view.View;

import com.app.account.GameResult;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.util.NetworkUtil;

import java.util.List;

class WinHistoryLoadTask extends AsyncTask {

    final UserWinHistoryActivity activity;
    private String category;
    private String filter;
    private int page = 0;
    private PageListener callback;

    public WinHistoryLoadTask(UserWinHistoryActivity activity, String category, String filter) {
        this.activity = activity;
        this.category = category;
        this.filter = filter;
    }

    /**
     * Indexes results by myOrder.orderId as a string. Ids of 0 or below are skipped, and a later
     * duplicate overwrites an earlier one.
     */
    private void indexById(List result) {
        for(Object obj : result) {
            GameResult res = (GameResult) obj;
            if (res.myOrder.orderId > 0)
                activity.winMap.put(String.valueOf(res.myOrder.orderId), res);
        }
    }

    protected List loadPage(Integer... integers) {
        return ServerDataManager.getInstance().getMyWins(category, filter, page, callback);
    }

    public void setPage(int page){
        this.page = page;
    }

    public void setCallback(PageListener callback) {
        this.callback = callback;
    }

    protected void showResult(List result) {
        activity.emptyView.hideLoading();
        // Page 1 or lower replaces the list and clears winMap; later pages append. setPage(2) adds
        // to both the list and the map, while setPage(1) starts them over.
        if (page <= 1) {
            activity.winList = result;
            activity.winMap.clear();
        } else {
            activity.winList.addAll(result);
        }
        // The no-network notice appears only if the device is offline and the empty view is not
        // visible.
        if (!NetworkUtil.isConnected(activity)
                && (activity.emptyView.getVisibility() != View.VISIBLE)) {
            NetworkUtil.notifyNoNetwork(activity);
        }
        // Indexing runs after the clear above, so after a page-1 load the map holds only that
        // page's orders.
        indexById(result);
        activity.adapter.setItems(activity.winList);
        activity.adapter.notifyDataSetChanged();

        // listView may be null, and only the refresh-complete call is guarded for that.
        if (activity.listView != null)
            activity.listView.onRefreshComplete();
        super.onPostExecute(result);
    }

    protected Object doInBackground(Object[] objects) {
        return loadPage((Integer[])objects);
    }

    protected void onPostExecute(Object obj) {
        showResult((List)obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        activity.emptyView.showLoading();
    }
}
