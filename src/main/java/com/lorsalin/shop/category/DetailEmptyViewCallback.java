package com.lorsalin.shop.category;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

final class DetailEmptyViewCallback implements ActionCallback {
    
    final CategoryDetailActivity activity;

    DetailEmptyViewCallback(CategoryDetailActivity categoryDetailActivity) {
        activity = categoryDetailActivity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setEmptyText(R.string.goods_empty);
        activity.emptyView.setActionText(R.string.reload_quickly);
        activity.emptyView.setEmptyIcon(R.drawable.transaction_empty_icon);
    }

    /**
     * The reload button starts over from page 1. Retry asks again for the page after the last one that
     * returned goods.
     */
    @Override
    public void onButtonClick() {
        activity.page = 0;
        activity.loadPage();
    }
    
    @Override
    public void onRetry() {
        activity.loadPage();
    }
}
