/*
 * Loads one page of goods off the main thread, choosing the all-goods source or the per-category
 * API from the activity's categoryId. It then merges the result into goodsList and updates the
 * activity's page and its end-of-list footer.
 */
package com.lorsalin.shop.category;

import android.os.AsyncTask;

import com.app.account.Lottery;
import com.data.repository.ApiResponse;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.ui.discover.TabData;

import java.util.List;

final class DetailLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    
    final CategoryDetailActivity activity;
    private int page;
    
    public DetailLoadTask(CategoryDetailActivity categoryDetailActivity, int p) {
        activity = categoryDetailActivity;
        page = p;
    }
    
    protected ApiResponse fetchPage(Void... params) {
        ApiResponse response = null;
        
        if (activity.categoryId == -1) {
            //全部分类
            TabData tabData = new TabData();
            // The all-goods source counts pages from 0 while this task counts from 1, so page 3
            // here becomes 2; loadActivities fills in the response.
            tabData.page = page - 1;
            tabData.tabId = 1;
            response = new ApiResponse();
            ServerDataManager.getInstance().loadActivities(tabData, response);
        } else {
            //加载分类商品
            response = ShopApi.fetchPage(activity.categoryId, page);
        }
        
        return response;
    }
    
    protected void showPage(ApiResponse response) {
        // Ends the pull-to-refresh indicator whatever the outcome.
        activity.detailList.onRefreshComplete();
        if (response != null && response.isSuccess()) {
            List<Lottery> lotteries = (List<Lottery>) response.data;
            // Page 1 replaces the list, but only on success, so a failed refresh keeps the old
            // goods.
            if (page == 1) {
                activity.goodsList.clear();
            }
            // An empty page shows the footer and leaves activity.page unchanged, so the next
            // pull-up retries the same page.
            if (lotteries != null && !lotteries.isEmpty()) {
                activity.goodsList.addAll(lotteries);
                activity.page = page;
                activity.footerView.hide();
            } else {
                activity.footerView.show();
            }
        }
        activity.emptyView.finishLoading();
        activity.detailAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected ApiResponse doInBackground(Void... params) {
        return fetchPage(params);
    }
    
    @Override
    protected void onPostExecute(ApiResponse response) {
        showPage(response);
    }
}
