/*
 * Handles grid taps: a named category opens its goods list and has its tag marked as seen, and
 * every tap, blank ones included, is logged.
 */
package com.lorsalin.shop.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.util.AnalyticsEvents;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    
    final CategoryActivity activity;

    CategoryItemClickListener(CategoryActivity ac) {
        activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem item = (CategoryItem) activity.adapter.getItem(position);
        if (!TextUtils.isEmpty(item.name)) {
            //跳转并显示该分类下的商品
            CategoryActivity.startDetailActivity(activity, item.id, item.name);
            
            // Marking the category not visible hides its tag from now on; rebinding the tapped
            // view below shows that at once.
            CategoryVisibilityStore.getInstance().setVisible(activity, item.id, false);
            
            if (view instanceof CategoryItemView) {
                ((CategoryItemView) view).bind(item);
            }
        }
        
        AnalyticsEvents.logCategoryItemClick(activity, item.name);
    }
}
