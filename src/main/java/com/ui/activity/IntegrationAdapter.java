/*
 * Feeds the points screen list from its own items list. Each row view is given its item and also
 * the item that follows it.
 */
package com.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ui.view.IntegrationItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the points screen: group titles (String) and their rules (Rule), in one list.
 */
class IntegrationAdapter extends BaseAdapter {
    final IntegrationActivity activity;
    /**
     * Raw list mixing String titles and Rule entries in display order.
     */
    List items = new ArrayList();

    IntegrationAdapter(IntegrationActivity activity) {
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegrationItemView view;
        if (convertView instanceof IntegrationItemView) {
            view = (IntegrationItemView) convertView;
        } else {
            view = new IntegrationItemView(activity);
        }
        // The next item is null on the last row; for example, with three items, position 2 gets
        // null.
        Object next = position + 1 < items.size() ? items.get(position + 1) : null;
        view.bind(items.get(position), next);
        return view;
    }
}
