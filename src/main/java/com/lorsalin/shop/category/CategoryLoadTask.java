/*
 * Fetches the category list off the main thread and rewrites the activity's shared list. The empty
 * view shows loading first; then the result is copied in and padded, and the grid is refreshed.
 */
package com.lorsalin.shop.category;

import android.os.AsyncTask;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

final class CategoryLoadTask extends AsyncTask<Void, Void, ApiResponse> {
    
    final CategoryActivity activity;

    CategoryLoadTask(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }
    
    protected ApiResponse fetchCategories(Void... params) {
        return ShopApi.fetchCategories();
    }
    
    protected void showCategories(ApiResponse response) {
        // The list is cleared before success is checked, so a failed fetch leaves only the
        // placeholder added below.
        activity.categories.clear();
        if (response != null && response.isSuccess()) {
            List<CategoryItem> data = (List<CategoryItem>) response.data;
            activity.categories.addAll(data);
        }
        // With the all item in front, the cell count is size + 1. So 4 categories get a blank
        // fifth, giving 6 cells, while 3 stay as they are for 4 cells.
        if (activity.categories.size() % 2 == 0) {
            //单数加一个占位处理
            activity.categories.add(new CategoryItem());
        }
        activity.emptyView.finishLoading();
        activity.adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPreExecute() {
        activity.emptyView.showLoading();
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return fetchCategories(params);
    }
    
    @Override
    protected void onPostExecute(ApiResponse response) {
        showCategories(response);
    }
}
