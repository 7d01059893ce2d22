/*
 * Backs a list view with plain strings and shows each one in a bare TextView created with the
 * activity as context.
 */
package com.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class CheckNumberAdapter extends BaseAdapter {
    final CheckNumberActivity activity;
    /**
     * Held by reference, not copied, and setItems does not call notifyDataSetChanged, so the view
     * shows a new list only after it is told to refresh.
     */
    private List<String> items;

    public CheckNumberAdapter(CheckNumberActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before items are set.
        return items == null ? 0 : items.size();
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
        // Recycled rows are reused as TextViews; a new one is made only when the list view offers
        // none.
        if (view == null) {
            TextView tv = new TextView(activity);
            view = tv;
        }
        ((TextView) view).setText(items.get(position));
        return view;
    }
}
