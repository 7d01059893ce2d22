/*
 * Shows credit records as PointsItemView rows on the detail screen, using its own list that
 * setItems replaces in full and then refreshes.
 */
package com.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.RecordItem;
import com.ui.view.PointsItemView;

import java.util.ArrayList;
import java.util.List;

class PointsListAdapter extends BaseAdapter {
    final IntegrationDetailActivity activity;
    /**
     * Never null and owned by the adapter; LoadPointsTask reads it directly to see whether the
     * visible tab is still empty.
     */
    List items = new ArrayList();

    PointsListAdapter(IntegrationDetailActivity activity) {
        this.activity = activity;
    }

    public void setItems(List items) {
        // Records are copied into the adapter's own list instead of keeping the caller's list, so
        // later changes to a filter's list show only when setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new PointsItemView(activity);
        }
        ((PointsItemView) view).bindData((RecordItem) getItem(position));
        return view;
    }
}
