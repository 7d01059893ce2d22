/*
 * Adapter that shows cart items as rows of title and quantity for the list inside
 * ListContainerView. The list is untyped, and getView casts each element to CartItem, so an
 * element of any other type throws ClassCastException there.
 */
package com.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.CartItem;

import java.util.List;

class ItemCountAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until setItems is called; getCount then reports zero, so the list asks for no rows.
     */
    private List items;

    final ListContainerView owner;

    public ItemCountAdapter(ListContainerView owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts are bound again. A new row is inflated
        // without attaching it, because ListView attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pre_pay_list_view_item, parent, false);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.title);
        TextView countText = (TextView) convertView.findViewById(R.id.count);
        CartItem item = (CartItem) getItem(position);
        titleText.setText(item.goods.name);
        // The quantity is turned into a String first, because setText with a plain int would be
        // read as a resource id.
        countText.setText(String.valueOf(item.quantity));
        return convertView;
    }
}
