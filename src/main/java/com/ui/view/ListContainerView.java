/*
 * Linear layout that holds one full-width ExpandedListView without dividers. Each setItems call
 * builds a new ItemCountAdapter for the given cart items and installs it, so the list shows every
 * item at full height.
 */
package com.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

public class ListContainerView extends LinearLayout {

    ExpandedListView listView;

    public ListContainerView(Context context) {
        super(context);
        this.initListView(context);
    }

    private void initListView(Context context) {
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(width, height);
        listView = new ExpandedListView(this, context);
        listView.setDivider(null);
        this.addView(listView, params);
    }

    public void setItems(List items) {
        // A new adapter replaces the old one outright; the old adapter is not notified of a
        // change.
        ItemCountAdapter adapter = new ItemCountAdapter(this, this.getContext());
        adapter.setItems(items);
        this.listView.setAdapter(adapter);
    }
}
