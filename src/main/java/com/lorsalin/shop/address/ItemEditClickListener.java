/*
 * Opens the editor for the row's address with request code 1002. It passes toString() of the item
 * view's last bound ReceiverInfo, and context must be an Activity for the cast.
 */
package com.lorsalin.shop.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ItemEditClickListener implements View.OnClickListener {
    final ReceiverInfoItemView itemView;
    final Context context;

    ItemEditClickListener(ReceiverInfoItemView view, Context context) {
        this.itemView = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, ReceiverInfoEidtActivity.class);
        intent.putExtra("receipt_info", itemView.receiptInfo.toString());
        ((Activity)context).startActivityForResult(intent, 1002);
    }
}
