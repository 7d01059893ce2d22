/*
 * Adapts one tab's list of Coupon objects to a list view, creating a PacketsItemView for each new
 * row or reusing a recycled one. MyPacketsTabLoadTask replaces items with a fresh copy after each
 * successful load.
 */
package com.ui.view.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.Coupon;
import com.ui.view.PacketsItemView;

import java.util.ArrayList;
import java.util.List;

class MyPacketsAdapter extends BaseAdapter {
	final MyPacketsActivity activity;
	/**
	 * Starts empty, so no rows show until a load completes.
	 */
	List items = new ArrayList<Coupon>(0);
	
	MyPacketsAdapter(MyPacketsActivity activity) {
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
        View view;
        if (convertView == null) {
            view = new PacketsItemView(activity);
        } else {
            view = convertView;
        }
        // Items are cast to Coupon and the row to PacketsItemView, so the list must hold only
        // coupons.
        Coupon coupon = (Coupon)items.get(position);
        ((PacketsItemView)view).setPacket(coupon, false, true);
        return view;
    }

}
