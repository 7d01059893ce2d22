/*
 * Renders the detail activity's shared goodsList, one GoodsItemView per row, using row positions
 * as ids.
 */
package com.lorsalin.shop.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.Lottery;

final class DetailListAdapter extends BaseAdapter {
    
    final CategoryDetailActivity activity;

    DetailListAdapter(CategoryDetailActivity categoryDetailActivity) {
        activity = categoryDetailActivity;
    }

    @Override
    public int getCount() {
        return activity.goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The click callback is set only when a row is created. Since it is always the activity,
        // recycled rows keep the right one and only need rebinding.
        if (view == null) {
            view = new GoodsItemView(activity);
            
            ((GoodsItemView) view).setOnClickCallback(activity);
        }
        
        Lottery goods = (Lottery) activity.goodsList.get(position);
        ((GoodsItemView) view).bind(goods);
        
        return view;
    }
}
