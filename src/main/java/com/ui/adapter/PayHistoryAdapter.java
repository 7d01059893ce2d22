/*
 * Shows TransactionRecord rows inflated from my_pay_history_list_item. Each new row gets a
 * PayHistoryHolder as its tag, and recycled rows are just rebound through holder.bind. If no list
 * has been set, getCount returns 0.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.as.treasure.snatch.shop.R;
import com.app.account.TransactionRecord;

import java.util.List;

public class PayHistoryAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List items;

    public PayHistoryAdapter(Context ctx)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List items)
    {
        // Does not notify the list; call notifyDataSetChanged afterwards.
        this.items = items;
    }
    public int getCount()
    {
        return null == this.items ? 0 : this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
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
            v = this.inflater.inflate(R.layout.my_pay_history_list_item, parent, false);
            v.setTag(new PayHistoryHolder(this, v));
        }

        // Every element must be a TransactionRecord, or this cast throws.
        TransactionRecord r = (TransactionRecord)getItem(position);
        PayHistoryHolder holder = (PayHistoryHolder)v.getTag();
        holder.bind(r);
        return v;
    }
}
