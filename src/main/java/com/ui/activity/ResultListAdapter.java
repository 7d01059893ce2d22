/*
 * Turns a list of CalcEntry objects into three-column rows for a list view, building the rows in
 * code and reusing them. setItems swaps in the data. getView fills in time, code and name, and
 * passes each row's taps to the activity.
 */
package com.ui.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.account.CalcEntry;
import com.as.treasure.snatch.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the calculation list: time, code and user name of each CalcEntry. A row carries its
 * entry as tag and reports taps to the activity, which opens that user's page.
 */
class ResultListAdapter extends BaseAdapter {
    final GoodsExistingResultActivity activity;
    final Context context;
    private List items = new ArrayList();

    ResultListAdapter(GoodsExistingResultActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    final void setItems(List items) {
        // A null list becomes an empty one, so getCount never fails. The caller still has to tell
        // the list view that the data changed.
        this.items = items == null ? new ArrayList() : items;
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
        LinearLayout row;
        // Any LinearLayout passed back for reuse is taken to be one built below, with exactly
        // three TextView children.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // 8 dp in pixels: on a screen with density 2.0 the padding is 16 px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(context);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                text.setGravity(i == 0 ? Gravity.LEFT : i == 1 ? Gravity.CENTER : Gravity.RIGHT);
                // Width 0 with weight 1 gives three equal columns, whatever the length of each
                // text.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        CalcEntry entry = (CalcEntry) getItem(position);
        ((TextView) row.getChildAt(0)).setText(entry.time);
        ((TextView) row.getChildAt(1)).setText(entry.code);
        TextView name = (TextView) row.getChildAt(2);
        name.setText(entry.name);
        name.setTextColor(context.getResources().getColor(R.color.text_blue_color));
        // The tag and click listener are set on every bind, because a reused row still holds the
        // entry it showed before.
        row.setTag(entry);
        row.setOnClickListener(activity);
        return row;
    }
}
