/*
 * ListView that measures tall enough to hold all its rows instead of scrolling them.
 */
package com.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class CartPayListView extends ListView {
    final CartPayActivity activity;

    public CartPayListView( CartPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部条目, 不滚动
        int spec = View.MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
        // Width keeps the parent's spec; only the height is replaced by an AT_MOST spec with a
        // very large size.
        super.onMeasure(widthMeasureSpec, spec);
    }
}
