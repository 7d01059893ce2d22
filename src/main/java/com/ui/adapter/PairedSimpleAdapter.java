/*
 * Shows Lottery items two per row in CountdownItemView rows. Row p holds the items at 2p and 2p+1,
 * and the right slot stays null when the list has an odd length. Rows report themselves as
 * disabled, so the list itself handles no row clicks. setItems replaces the list without any
 * notification.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.Lottery;
import com.ui.view.CountdownItemView;

import java.util.List;

public class PairedSimpleAdapter extends BaseAdapter
{
    private List items;
    private Context context;
    /**
     * Its onClick does nothing.
     */
    private View.OnClickListener listener = new EmptyClickListener(this);

    public PairedSimpleAdapter(Context ctx, List items)
    {
        this.context = ctx;
        this.items = items;
    }

    private int itemCount()
    {
        return null == this.items ? 0 : this.items.size();
    }

    public void setItems(List items)
    {
        this.items = items;
    }

    public boolean isEnabled(int pos)
    {
        return false;
    }

    public boolean areAllItemsEnabled()
    {
        return false;
    }
    public int getCount()
    {
        if(null != this.items)
        {
            // Ceil of half the size: 7 items give 4 rows, the last holding only item 6.
            int count = (int) Math.ceil(this.items.size()/2.0f);
            return count;
        }
        return 0;
    }

    public Object getItem(int position)
    {
        if(null != this.items)
        {
            return items.get(position);
        }
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if(null == v)
        {
            v = new CountdownItemView(this.context);
            // Set only on creation; recycled views keep their first position as the tag.
            v.setTag(position);
        }

        Lottery left = null;
        Lottery right = null;
        // Both checks use the full list size, so item 2p or 2p+1 is fetched only when it exists.
        if(2*position < itemCount())
        {
            left = (Lottery)items.get(position*2);
        }
        if(2*position+1 < itemCount())
        {
            right = (Lottery)items.get(position*2+1);
        }

        if(v instanceof CountdownItemView)
        {
            ((CountdownItemView)v).setItems(left, right);
        }
        return v;
    }
}
