/*
 * Lists Message2 entries as rows with a title and a time, inflating a row only when none is
 * recycled. The title color depends on the message status. Both color lists are looked up once in
 * the constructor. Every branch sets visibility both ways, so a reused row never keeps a view
 * hidden or shown by its previous message.
 */
package com.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Message2;

import java.util.List;

public class MessageListAdapter extends BaseAdapter
{
    private List items;
    private Context context;
    private ColorStateList blackColor;
    private ColorStateList normalColor;

    public MessageListAdapter(Context ctx, List items)
    {
        this.context = ctx;
        this.items = items;

        // Resolved once so getView does not look up resources for every row.
        Resources res = this.context.getResources();
        this.normalColor = res.getColorStateList(R.color.text_gray_color);
        this.blackColor = res.getColorStateList(R.color.text_black_color);
    }

    public void setItems(List list)
    {
        this.items = list;
    }

    public int getCount() {

        return null == items ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * No view holder is kept, so both TextViews are found again on each call.
     */
    public View getView(int idx, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if(null == v)
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            v = inflater.inflate(R.layout.message_list_item, parent, false);
        }

        TextView title = (TextView)v.findViewById(R.id.message_title);
        TextView time = (TextView)v.findViewById(R.id.create_time);

        Message2 m = (Message2)getItem(idx);
        if(null != m.title)
        {
            title.setText(m.title);
            title.setVisibility(View.VISIBLE);
            // Status 1 gets the gray color; every other status value gets black.
            if(m.status == 1)
            {
                title.setTextColor(this.normalColor);
            }
            else
            {
                title.setTextColor(this.blackColor);
            }
        }
        else
        {
            title.setVisibility(View.GONE);
        }

        // Shows createdAt, but whether the time line appears depends on content being non-null;
        // createdAt itself is not checked.
        if(null != m.content)
        {
            time.setText(m.createdAt);
            time.setVisibility(View.VISIBLE);
        }
        else
        {
            time.setVisibility(View.GONE);
        }

        return v;
    }
}
