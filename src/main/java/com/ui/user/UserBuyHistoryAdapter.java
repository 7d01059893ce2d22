/*
 * List adapter for the buy-history screen. It shows GameResult entries in BuyHistoryItemView rows.
 */
package com.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.GameResult;
import com.ui.view.BuyHistoryItemView;

import java.util.ArrayList;
import java.util.List;

class UserBuyHistoryAdapter extends BaseAdapter
{
	final UserBuyHistoryActivity activity;
	private List items = new ArrayList(0);

	UserBuyHistoryAdapter(UserBuyHistoryActivity activity)
	{
		this.activity = activity;
	}

	public void setItems(List list)
	{
		// Keeps the caller's list by reference, so later changes to that list appear on the next
		// redraw.
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows the list view recycles are reused; a new row is built only when none is passed in.
		if (convertView == null) {
			convertView = new BuyHistoryItemView(activity);
		}

		BuyHistoryItemView itemView = (BuyHistoryItemView) convertView;

		GameResult result = (GameResult) items.get(position);

		itemView.bind(result, null);
		// The row's tag holds its GameResult, which UserBuyHistoryItemListener reads back on a
		// tap.
		itemView.setTag(result);

		return convertView;
	}
}
