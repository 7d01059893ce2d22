/*
 * Shows game results as WinHistoryItemView rows for UserWinHistoryActivity, which handles both
 * whole-row clicks and clicks on each row's status control.
 */
package com.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.GameResult;
import com.ui.view.WinHistoryItemView;

import java.util.List;

class WinHistoryAdapter extends BaseAdapter {
    final UserWinHistoryActivity activity;
    /**
     * Held by reference and may be null; setItems does not refresh, so a new list shows only after
     * notifyDataSetChanged.
     */
    private List items;

    public WinHistoryAdapter(UserWinHistoryActivity activity) {
        this.activity = activity;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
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
        if (view == null)
            view = new WinHistoryItemView(activity);

        GameResult result = (GameResult) getItem(position);
        ((WinHistoryItemView)view).setStatusClicklistener(activity.itemListener);
        view.setOnClickListener(activity);
        ((WinHistoryItemView) view).bind(result);
        return view;
    }
}
