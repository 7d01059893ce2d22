/*
 * Renders the manage activity's addresses list as ReceiverInfoItemView rows and checks the row
 * whose id matches activity.selected. In select mode (actionType 2), newly created rows get a
 * click listener that changes the selection and redraws the list.
 */
package com.lorsalin.shop.address;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class AddressListAdapter extends BaseAdapter {
    final ReceiverInfoManageActivity activity;

    AddressListAdapter(ReceiverInfoManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ReceiverInfoItemView itemView;
        if (convertView == null) {
            itemView = new ReceiverInfoItemView(activity);
            view = itemView;
            // The listener is attached only when a row is first created; recycled rows keep
            // whatever listener they were built with.
            if (activity.actionType == 2) {
                itemView.setOnClickListener(new ItemSelectClickListener(this, itemView));
            }
        } else {
            view = convertView;
        }
        ReceiverInfo receiptInfo = (ReceiverInfo) activity.addresses.get(position);
        // The tag carries the current item, so the select listener, which is bound to the view,
        // reads the row's present address.
        view.setTag(receiptInfo);
        // Compares by id, so a different ReceiverInfo object with the same id still counts as
        // selected; activity.selected must not be null while rows are drawn.
        boolean isSelected = receiptInfo.id == activity.selected.id;
        ((ReceiverInfoItemView) view).bind(receiptInfo,
                receiptInfo.isDefault(),
                activity.actionType == 2,
                isSelected);
        return view;
    }
}
