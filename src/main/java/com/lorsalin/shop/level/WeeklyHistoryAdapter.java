/*
 * Adapts the weekly history activity's items list to a list view, reading activity.items directly
 * on each call. Changes to that list show once the adapter is told its data set changed.
 */
package com.lorsalin.shop.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of activity.items, one WeeklyHistoryItemView per week.
 */
class WeeklyHistoryAdapter extends BaseAdapter {
    final WeeklyHistoryActivity activity;

    WeeklyHistoryAdapter(WeeklyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a WeeklyHistoryItemView is not reused; a fresh row is built
        // instead.
        WeeklyHistoryItemView view = convertView instanceof WeeklyHistoryItemView
                ? (WeeklyHistoryItemView) convertView : new WeeklyHistoryItemView(activity);
        view.bindData((WeeklyHistory) getItem(position));
        return view;
    }
}
