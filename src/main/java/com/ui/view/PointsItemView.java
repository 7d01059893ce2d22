/*
 * Row view for a points record. All constructors chain to the three-argument one, which inflates
 * the layout and caches the title, time and points text views that bindData fills from a record
 * item.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.RecordItem;

public class PointsItemView extends LinearLayout {
    private TextView titleText;
    private TextView createdAtText;
    private TextView pointsText;

    public PointsItemView(Context context) {
        this(context, null);
    }

    public PointsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.user_points_item_view, this);
        titleText = (TextView) findViewById(R.id.title_text);
        createdAtText = (TextView) findViewById(R.id.created_at);
        pointsText = (TextView) findViewById(R.id.points_detail);
    }

    public void bindData(RecordItem item) {
        titleText.setText(item.title);
        createdAtText.setText(item.time);
        // Positive amounts gain a leading plus. Negatives already carry the minus from
        // String.valueOf, and zero is shown unsigned.
        String amount = String.valueOf(item.amount);
        if (item.amount > 0) {
            amount = "+" + amount;
        }
        pointsText.setText(amount);
    }
}
