/*
 * Lists usable coupons first and unusable ones after them for PayPacketsActivity, and flags the
 * currently selected coupon. Each row view is tagged with its Coupon so the item-click listener
 * can read it back.
 */
package com.ui.view.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.Coupon;
import com.ui.view.PacketsItemView;

import java.util.ArrayList;
import java.util.List;

class PayPacketsAdapter extends BaseAdapter {

	final PayPacketsActivity activity;

	List usableItems = new ArrayList<Coupon>(0);
	List unusableItems = new ArrayList<Coupon>(0);

	PayPacketsAdapter(PayPacketsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return usableItems.size() + unusableItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions below the usable count index usableItems, and the rest are shifted down: with
		// 3 usable and 2 unusable, position 4 returns unusableItems.get(1).
		int usableSize = usableItems.size();
		if (position < usableSize)
			return usableItems.get(position);
		else
			return unusableItems.get(position - usableSize);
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
		Coupon coupon = (Coupon) getItem(position);
		boolean usable;
		if(position < usableItems.size()){
			usable = true;
		}else{
			usable = false;
		}
		// The third bindPacket argument is true only for the coupon whose id equals
		// selectedCoupon's id.
		if(activity.selectedCoupon!=null && activity.selectedCoupon.id == coupon.id){
			((PacketsItemView) view).bindPacket(usable,coupon, true, false);
		}else{
			((PacketsItemView) view).bindPacket(usable,coupon, false, false);
		}
		view.setTag(coupon);
		return view;
	}

}
