/*
 * Adapts a list of GameResult objects for WinHistoryView, drawing each as a WinHistoryItemView and
 * tagging the row with its result.
 */
package com.ui.view.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.GameResult;
import com.ui.view.WinHistoryItemView;

import java.util.List;

class ShowListAdapter2 extends BaseAdapter {
	final WinHistoryView owner;
	private List items;
	
	public ShowListAdapter2(WinHistoryView owner) {
		super();
		this.owner = owner;
	}

	public void setItems(List items) {
		this.items = items;
	}
	
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new WinHistoryItemView(owner.getContext());
        } else {
            view = convertView;
        }
        // The status click listener is set to null before bind, so a reused row keeps no listener
        // from the item it showed before.
        GameResult item = (GameResult)getItem(position);
        ((WinHistoryItemView)view).setStatusClicklistener(null);
        ((WinHistoryItemView)view).bind(item);
        view.setTag(item);
        return view;
    }

}
