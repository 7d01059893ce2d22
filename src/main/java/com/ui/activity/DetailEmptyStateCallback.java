/*
 * Empty-state callback for the item detail screen that fills the empty view with the goods-detail
 * message, the reload button text and the icon; the button and retry actions both restart the
 * goods load with the activity's loadCallback.
 */
package com.ui.activity;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class DetailEmptyStateCallback implements ActionCallback {
    final LuckyItemDetailActivity activity;

    DetailEmptyStateCallback(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.goods_detail_empty);
        activity.emptyView.setButtonText(R.string.reload_quickly);
        activity.emptyView.setIcon(R.drawable.my_activitys_empty_icon);
    }

    @Override
    public void onButtonClick() {
        activity.startGoodsTask(activity.loadCallback);
    }

    @Override
    public void onRetry() {
        activity.startGoodsTask(activity.loadCallback);
    }
}
