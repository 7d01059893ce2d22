/*
 * A ListView that asks for the height of all its rows, so the pay method list shows every entry in
 * its container.
 */
package com.tallatix.pay;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class PayMethodListView extends ListView {
    final ChargeActivity activity;

    public PayMethodListView(ChargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large height limit so every row is shown
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Shifting MAX_VALUE right by 2 keeps the size within the 30 bits MeasureSpec leaves
        // beside its mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
