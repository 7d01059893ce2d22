/*
 * List adapter for the detail screen's record list. It sorts each new list with
 * ReverseCollationComparator and renders every row as a HistoryItemView bound to one LuckyRecord.
 */
package com.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.db.ReverseCollationComparator;
import com.app.account.LuckyRecord;
import com.ui.view.HistoryItemView;

import java.util.Collections;
import java.util.List;

class DetailListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself rather than a copy, so later changes by the caller appear
     * after notifyDataSetChanged.
     */
    List items;

    private Context context;

    public DetailListAdapter(Context context) {
        this.context = context;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setItems(List newItems) {
        // Sorts the given list in place, which also reorders the caller's list.
        Collections.sort(newItems, new ReverseCollationComparator());
        this.items = newItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or a position past the end returns null.
        if (items == null || position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which DetailUserItemClickListener uses as an index into
        // activity.items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = new HistoryItemView(context);
            // The view serves as its own tag, so a recycled convertView is reused directly as the
            // holder.
            view.setTag(view);
        }

        LuckyRecord history = (LuckyRecord) getItem(position);
        HistoryItemView viewHolder = (HistoryItemView) view.getTag();
        viewHolder.setHistory(history);
        return view;
    }
}
