/*
 * Shows a list of ProductItem values. Each row is a MyShowListItemView built in code rather than
 * inflated from a layout. Each getView call binds the item and reattaches the current
 * PacketSelectListener, so a recycled view always carries the latest data and listener.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.shop.lottery.order.ProductItem;
import com.ui.view.MyShowListItemView;
import com.ui.view.user.PacketSelectListener;

import java.util.List;

public class ListItemAdapter extends BaseAdapter
{
    private List items;
    private Context context;
    private PacketSelectListener listener;

    public ListItemAdapter(Context ctx, List items)
    {
        this.context = ctx;
        this.items = items;

    }

    /**
     * Rows pick up a new listener only when they are next bound in getView; rows already on screen
     * keep the old one until then.
     */
    public void setItemClickListener(PacketSelectListener listener)
    {
        this.listener = listener;
    }

    public void setItems(List items)
    {
        // The list is replaced without notifying the view; the caller has to trigger the refresh.
        this.items = items;
    }
    public int getCount()
    {
        return null == this.items ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if(null == v)
        {
            v = new MyShowListItemView(this.context);
        }
        ProductItem item = (ProductItem)getItem(pos);
        // Any recycled view handed back by the list must be a MyShowListItemView, or this cast
        // throws.
        MyShowListItemView listItem = (MyShowListItemView)v;
        listItem.bind(item);
        listItem.setOnItemClickListener(this.listener);

        return v;
    }
}
