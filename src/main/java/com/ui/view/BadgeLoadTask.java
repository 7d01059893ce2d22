/*
 * Background task that fetches the shop categories off the main thread. Back on the main thread,
 * it shows the title bar's badge if any category has a tag and is marked visible, and hides it
 * otherwise.
 */
package com.ui.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.category.CategoryItem;
import com.lorsalin.shop.category.CategoryVisibilityStore;

import java.util.Iterator;
import java.util.List;

class BadgeLoadTask extends AsyncTask<Void, Void, com.data.repository.ApiResponse> {
    final TitleBarView titleBar;

    BadgeLoadTask(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    protected ApiResponse fetchShopData(Void... params) {
        return ShopApi.fetchCategories();
    }

    /**
     * A null or failed response leaves the badge as it was, and an empty list hides it. The first
     * tagged, visible category shows the badge and stops the scan. When no category qualifies,
     * INVISIBLE hides the badge but keeps its layout space.
     */
    protected void showBadgeIfNeeded(ApiResponse response) {
        if ((response != null) && response.isSuccess()) {
            List<CategoryItem> categoryList = (List<CategoryItem>) response.data;
            CategoryVisibilityStore visibilityStore = CategoryVisibilityStore.getInstance();
            Iterator<CategoryItem> iter = categoryList.iterator();
            while (iter.hasNext()) {
                CategoryItem category = iter.next();
                boolean visible = visibilityStore.isVisible(titleBar.getContext(), category.id);
                if (!TextUtils.isEmpty(category.tag) && visible) {
                    titleBar.badge.setVisibility(View.VISIBLE);
                    return;
                }
            }
            titleBar.badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return fetchShopData(params);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        showBadgeIfNeeded(response);
    }

}
