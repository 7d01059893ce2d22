/*
 * Row click in select mode: makes the address tagged on the row the activity's selection, then
 * redraws the list so the checkbox moves.
 */
package com.lorsalin.shop.address;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final ReceiverInfoItemView itemView;

    ItemSelectClickListener(AddressListAdapter adapter, ReceiverInfoItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selected = (ReceiverInfo) itemView.getTag();
        adapter.activity.adapter.notifyDataSetChanged();
    }
}
