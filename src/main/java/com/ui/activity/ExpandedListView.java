package com.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class ExpandedListView extends ListView {
    final BuyActivity activity;

    public ExpandedListView(BuyActivity activity, Context paramContext) {
        super(paramContext);
        this.activity = activity;
    }

    // Lets the list take the full height of all its rows.
    protected void onMeasure(int paramInt1, int paramInt2) {
        // -2147483648 is MeasureSpec.AT_MOST, and 536870911 (Integer.MAX_VALUE >> 2) is the
        // largest size the spec can hold.
        super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
    }
}
