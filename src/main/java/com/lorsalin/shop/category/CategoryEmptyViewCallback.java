/*
 * Configures the category grid's empty view and sends both its button and its retry back to
 * CategoryActivity.loadCategories, which restarts the fetch.
 */
package com.lorsalin.shop.category;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

final class CategoryEmptyViewCallback implements ActionCallback {
    
    final CategoryActivity activity;

    CategoryEmptyViewCallback(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    /**
     * Sets the empty-state text, button label and icon each time the empty state is shown.
     */
    @Override
    public void onShowEmpty() {
        activity.emptyView.setEmptyText(R.string.goods_empty);
        activity.emptyView.setActionText(R.string.reload_quickly);
        activity.emptyView.setEmptyIcon(R.drawable.transaction_empty_icon);
    }

    @Override
    public void onButtonClick() {
        activity.loadCategories();
    }
    
    @Override
    public void onRetry() {
        activity.loadCategories();
    }
}
