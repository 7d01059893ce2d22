/*
 * Backs a ListView of GroupInfo purchase records, one row per list element. Each row is inflated
 * once and gets a CartPayRecordHolder stored as its tag. Reused rows are rebound through
 * holder.bind, so the holder's click listeners always see the record shown now.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.as.treasure.snatch.shop.R;
import com.app.account.GroupInfo;

import java.util.List;

public class CartPayRecordAdapter extends BaseAdapter
{
    Context context;
    private LayoutInflater inflater;
    private int count;
    private List records;
    private String title;

    public CartPayRecordAdapter(Context ctx)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only records is read by the adapter's own methods. The call does not notify the list, so the
     * caller must call notifyDataSetChanged for the new data to show.
     */
    public void setData(List records, String title, int count)
    {
        this.records = records;
        this.title = title;
        this.count = count;
    }

    public int getCount()
    {
        return null == this.records ? 0 : this.records.size();
    }

    public Object getItem(int position)
    {
        // Throws if records is null, but getCount returns 0 then, so the list does not ask for an
        // item.
        return this.records.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if(null == v)
        {
            // The holder and its click listeners are created only for newly inflated rows;
            // recycled rows keep theirs and are just rebound below.
            v = this.inflater.inflate(R.layout.cart_pay_record_list_item, parent, false);
            v.setTag(new CartPayRecordHolder(this, v));
        }
        CartPayRecordHolder holder = (CartPayRecordHolder)v.getTag();
        // Every element of records must be a GroupInfo, or this cast throws.
        GroupInfo info = (GroupInfo)getItem(position);
        holder.bind(info);
        return v;
    }
}
