/*
 * Lays out Lottery items two per row in LuckyItemPairView rows. Row p shows the items at 2p and
 * 2p+1, either of which may be missing at the end of the list. Rows report themselves as disabled,
 * so the list does not treat them as clickable. The current selected index is passed to each row
 * while it binds.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.Lottery;
import com.ui.view.LuckyItemPairView;

import java.util.List;

public class PairedItemAdapter extends BaseAdapter
{
    private List items;
    private Context context;

    private int selectedIndex;

    public PairedItemAdapter(Context ctx, List items)
    {
        this.context = ctx;
        this.items = items;
    }

    private int itemCount()
    {
        return null == this.items ? 0 : this.items.size();
    }

    /**
     * Read only in getView, so rows already shown keep the old index until they are rebound.
     */
    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }
    public void setItems(List items)
    {
        this.items = items;
    }

    /**
     * Together with areAllItemsEnabled, this makes the ListView treat no row as selectable or
     * clickable; any clicks have to be handled inside the row views.
     */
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
            // Rounds up so an odd last item still gets a row: 5 items give ceil(2.5) = 3 rows, 4
            // give 2, and 0 give 0.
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
            v = new LuckyItemPairView(this.context);
            // The tag is set only when the view is created, so a recycled view keeps the position
            // it was first built for.
            v.setTag(position);
        }

        Lottery left = null;
        Lottery right = null;
        // For 5 items, row 2 gets left = item 4 and right = null, because index 5 is out of range.
        if(2*position < itemCount())
        {
            left = (Lottery)items.get(position*2);
        }
        if(2*position+1 < itemCount())
        {
            right = (Lottery)items.get(position*2+1);
        }

        if(v instanceof LuckyItemPairView)
        {
            ((LuckyItemPairView)v).bind(left, right, 2*position, this.selectedIndex);
        }
        return v;
    }
}
