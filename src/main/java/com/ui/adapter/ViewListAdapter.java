/*
 * Shows ProductItem entries as UserShowItemView rows built in code. Recycled views are rebound
 * with bindShow on each call. When no list has been set, getCount is 0 and getItem returns the
 * boxed Integer 0 instead of throwing.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.shop.lottery.order.ProductItem;
import com.ui.view.UserShowItemView;

import java.util.List;

public class ViewListAdapter extends BaseAdapter
{
    private Context context;
    private List items;

    public ViewListAdapter(Context ctx)
    {
        this.context = ctx;
    }

    public void setItems(List items)
    {
        this.items = items;
    }
    public int getCount()
    {
        return null == this.items ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? 0 : this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null)
        {
            v = new UserShowItemView(this.context);
        }

        // Any recycled view must be a UserShowItemView, or this cast throws.
        UserShowItemView userShowItemView = (UserShowItemView) v;
        // Reads the list directly; each element must be a ProductItem.
        ProductItem item = (ProductItem) this.items.get(pos);
        userShowItemView.bindShow(item);
        return v;
    }
}
