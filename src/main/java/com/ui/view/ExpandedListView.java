/*
 * List view that reports the height of every one of its rows when measured, instead of a clipped
 * window.
 */
package com.ui.view;

import android.content.Context;
import android.widget.ListView;

public class ExpandedListView extends ListView {

    final ListContainerView owner;

    public ExpandedListView(ListContainerView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * With AT_MOST and a very large size, ListView measures all its rows. The shift by two keeps
     * the size inside the 30 bits that MeasureSpec leaves next to its two mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full content height
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

}
