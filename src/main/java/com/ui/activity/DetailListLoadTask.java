/*
 * Background task that fetches one page of records for a keyword from ServerDataManager and merges
 * them into the detail activity. The page index and the PageListener have to be set before
 * execution, because the background call reads them. Page 0 or 1 replaces activity.items, and
 * later pages append to it. Afterwards the task chooses between the network error and the footer,
 * rebinds the adapter and ends the pull-to-refresh.
 */
package com.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.app.account.LuckyRecord;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class DetailListLoadTask extends AsyncTask<Integer, Void, List> {
    private PageListener callback;
    private int page = 0;
    final LuckyItemDetailActivity activity;
    private String keyword;

    public DetailListLoadTask(LuckyItemDetailActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected List doInBackground(Integer... params) {
        return loadListInBackground(params);
    }
    
    protected List loadListInBackground(Integer... params) {
    	return ServerDataManager.getInstance().getRecords(keyword, page, callback);
    }
    
    public void setPageIndex(int count) {
    	page = count;
    }
    
    public void setCallback(PageListener cb) {
    	callback = cb;
    }

    @Override
    protected void onPostExecute(List data) {
        super.onPostExecute(data);
        onListLoaded(data);
    }
    
    protected void onListLoaded(List items) {
    	// A page up to 1 replaces the list. An empty or null first page becomes a list holding one
    	// blank LuckyRecord, so the list shows a single row while the no-buy-user view is visible.
    	if (page <= 1) {
    		activity.items = items;
    		if (items == null || items.isEmpty()) {
    			if (items == null) {
    				items = new ArrayList<LuckyRecord>();
    				activity.items = items;
    			}
    			LuckyRecord empty = new LuckyRecord();
    			items.add(empty);
    			activity.adapter.setItems(items);
    			activity.adapter.notifyDataSetChanged();
    			activity.detailView.setNoBuyUserVisible(true);
    		} else {
    			activity.detailView.setNoBuyUserVisible(false);
    		}
    	} else if (items != null) {
    		// Later pages append to the list, so activity.items must already hold a list from an
    		// earlier first page.
    		activity.items.addAll(items);
    	}
        boolean reload = NetworkUtil.isNetworkAvailable(activity);
        // When offline and the empty view is not on screen, the network error is shown instead of
        // updating the footer.
        if (!reload && activity.emptyView.getVisibility() != View.VISIBLE) {
            NetworkUtil.showNetworkError(activity);
        } else if (activity.items.size() == activity.retryCount && activity.retryCount != 0) {
            activity.footerView.show();
        } else {
            activity.footerView.hide();
        }
        if (activity.adapter != null) {
        	activity.adapter.setItems(activity.items);
        	activity.adapter.notifyDataSetChanged();
        }
        if (activity.listView != null) {
        	activity.listView.finishRefresh();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
