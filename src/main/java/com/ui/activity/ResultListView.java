package com.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * The list of the A values on the calculation screen. It takes the full height of its rows, as it
 * sits inside a scrolling parent.
 */
public class ResultListView extends ListView {
    final GoodsExistingResultActivity activity;

    public ResultListView(GoodsExistingResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = View.MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, spec);
    }
}
