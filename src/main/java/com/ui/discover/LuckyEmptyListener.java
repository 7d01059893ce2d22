/*
 * Fills the lucky list's empty view with the empty-goods message, a reload button and an icon.
 * Both the button and a retry reload page 0 of the selected tab.
 */
package com.ui.discover;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class LuckyEmptyListener implements ActionCallback {
    final LuckyListFragment fragment;

    LuckyEmptyListener(LuckyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowEmpty() {
        fragment.emptyView.setMessage(R.string.goods_empty);
        fragment.emptyView.setButtonText(R.string.reload_quickly);
        fragment.emptyView.setIcon(R.drawable.transaction_empty_icon);
    }

    @Override
    public void onButtonClick() {
        fragment.loadPage(false);
    }

    @Override
    public void onRetry() {
        fragment.loadPage(false);
    }
}
