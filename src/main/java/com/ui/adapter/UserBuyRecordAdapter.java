/*
 * Lists WinnerInfo buy records under one title, term and activity id given through setData. Rows
 * are inflated once and get a UserBuyRecordHolder as their tag. UserBuyRecordClickListener later
 * reads title and term from this adapter through the holder, and reads the activity id from the
 * record.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.as.treasure.snatch.shop.R;
import com.app.account.WinnerInfo;

import java.util.List;

public class UserBuyRecordAdapter extends BaseAdapter
{
    Context context;
    private LayoutInflater inflater;
    private List items;
    /**
     * Package-visible because UserBuyRecordClickListener reads it at click time; it is the same
     * for every row.
     */
    String title;
    int term;
    private String activityId;

    public UserBuyRecordAdapter(Context ctx)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setData(List records, String title, int term, String activityId)
    {
        this.items = records;
        this.title = title;
        this.term = term;
        this.activityId = activityId;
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
            v = this.inflater.inflate(R.layout.user_buy_record_list_item, parent, false);
            v.setTag(new UserBuyRecordHolder(this, v));
        }
        UserBuyRecordHolder holder = (UserBuyRecordHolder)v.getTag();
        WinnerInfo info = (WinnerInfo)getItem(position);
        // Writes the activity id into the WinnerInfo object from the caller's list, on every bind,
        // so that the click listener can read it from holder.info.
        info.extra = this.activityId;
        holder.bind(info);
        return v;
    }
}
