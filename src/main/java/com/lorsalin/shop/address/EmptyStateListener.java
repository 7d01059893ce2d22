/*
 * Drives the manage activity's empty view. onShowEmpty sets the address-empty message, action text
 * and image, and onRetry reloads the addresses. The action button opens the editor for a new
 * address with request code 1001.
 */
package com.lorsalin.shop.address;

import android.content.Intent;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class EmptyStateListener implements ActionCallback {
    final ReceiverInfoManageActivity activity;

    EmptyStateListener(ReceiverInfoManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setEmptyMessage(R.string.address_empty_message);
        activity.emptyView.setActionText(R.string.add_new_address);
        activity.emptyView.setEmptyImage(R.drawable.address_empty);
    }

    @Override
    public void onRetry() {
        activity.loadAddresses();
    }

    @Override
    public void onButtonClick() {
        Intent intent = new Intent(activity, ReceiverInfoEidtActivity.class);
        activity.startActivityForResult(intent, 1001);
    }
}
