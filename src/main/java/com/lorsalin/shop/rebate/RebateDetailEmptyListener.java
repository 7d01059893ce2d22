/*
 * Callbacks for the rebate list's empty view. They set the empty message, button text and icon,
 * retry by reloading page 1, and share the app from the button.
 */
package com.lorsalin.shop.rebate;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;
import com.util.ShareHelper;

class RebateDetailEmptyListener implements ActionCallback {

    final RebateDetailActivity activity;

    RebateDetailEmptyListener(RebateDetailActivity a) {activity = a;}

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.rebate_invitation_empty_message);
        activity.emptyView.setButtonText(R.string.rebate_invit_friends);
        activity.emptyView.setIcon(R.drawable.friends_top_up_icon);
    }

    @Override
    public void onRetry() {
        // Retry resets to page 1, so the load task clears the list before adding records.
        activity.page = 1;
        activity.loadPage();
    }

    @Override
    public void onButtonClick() {
        ShareHelper.shareApp(activity, "user_rebate_detail_empty");
    }
}
