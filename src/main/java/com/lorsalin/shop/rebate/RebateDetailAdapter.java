/*
 * List adapter that shows a title row above the activity's reward records. RebateDetailLoadTask
 * fills items directly and then calls notifyDataSetChanged.
 */
package com.lorsalin.shop.rebate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.as.treasure.snatch.shop.R;
import com.app.account.RewardRecord;

import java.util.ArrayList;
import java.util.List;

class RebateDetailAdapter extends BaseAdapter {

    final RebateDetailActivity activity;
    /**
     * Raw list of RewardRecord objects, held here but written by the load task.
     */
    List items;

    public RebateDetailAdapter(RebateDetailActivity activity) {
        this.items = new ArrayList();
        this.activity = activity;
    }

    // Position 0 is the title row, records follow it
    @Override
    public int getCount() {
        // An empty list yields 0 rows, hiding even the title so the list's empty view can show; 3
        // records give 4 rows.
        return (items.isEmpty()) ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row n maps to record n-1; the title row has no item.
        return (position == 0) ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types let the list recycle title and record views separately, so a convertView
        // matches the kind of row it is given for.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.rebate_detail_title_view, null);
            }
        } else {
            RebateDetailItemView itemView = null;
            // The instanceof check keeps a title view passed as convertView from being cast to a
            // record row.
            if (convertView instanceof RebateDetailItemView) {
                itemView = (RebateDetailItemView) convertView;
            } else {
                itemView = new RebateDetailItemView(activity);
            }
            itemView.bind((RewardRecord) items.get(position - 1));
            convertView = itemView;
        }
        return convertView;
    }
}
