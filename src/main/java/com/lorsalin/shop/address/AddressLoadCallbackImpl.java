/*
 * Handles the manage activity's address load. At start it shows the empty view's loading state. On
 * success it replaces activity.addresses with the response list, makes sure an address is selected
 * and redraws the list.
 */
package com.lorsalin.shop.address;

import android.content.Intent;

import com.data.repository.ApiResponse;

import java.util.List;

class AddressLoadCallbackImpl implements LoadCallback {
    final ReceiverInfoManageActivity activity;

    AddressLoadCallbackImpl(ReceiverInfoManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.emptyView.showLoading();
    }

    @Override
    public void onLoadFinish(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            activity.addresses.clear();
            activity.addresses.addAll((List) response.data);
            // ensureSelected runs before notifyDataSetChanged because getView reads selected.id.
            activity.ensureSelected();
            activity.adapter.notifyDataSetChanged();
        }
        // Loading is hidden on both outcomes; after a failed load the old list stays, and if it is
        // empty in select mode the editor still opens.
        activity.emptyView.hideLoading();
        // in select mode without any address, go straight to adding one for the order
        if (activity.actionType == 2
                && activity.addresses.isEmpty()) {
            Intent intent = new Intent(activity, ReceiverInfoEidtActivity.class);
            intent.putExtra("order_id", activity.orderId);
            activity.startActivityForResult(intent, 1003);
        }
    }
}
