/*
 * Adapter that feeds UserBuyHistoryView's list from a list of GameResult items, reusing row views
 * when the list supplies one. Item ids are simply positions.
 */
package com.ui.view.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.GameResult;

import java.util.List;

class ShowListAdapter extends BaseAdapter {
    final UserBuyHistoryView owner;
    private List items;

    ShowListAdapter(UserBuyHistoryView historyView) {
        super();
        owner =  historyView;
    }

    /**
     * setItems already notifies observers, so a notifyDataSetChanged call right after it sends a
     * second notification.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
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
        ShowItemView view;
        // A recycled convertView is assumed to be a ShowItemView created here. Each row is rebound
        // with owner.uid and tagged with its GameResult.
        if (convertView == null) {
            view = new ShowItemView(owner, owner.getContext());
            convertView = view;
        } else {
            view = (ShowItemView) convertView;
        }
        GameResult result = (GameResult) this.items.get(position);
        view.bind(result, owner.uid);
        view.setTag(result);
        return convertView;
    }

}
