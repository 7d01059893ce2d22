// Stand-in for the pull-to-refresh library: the widget type handed to OnRefreshListener.
// finishRefresh() ends the refresh state. The working code is in PullToRefreshBase.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public abstract class PullRefreshLayout extends l {

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends the refresh state (same as j() and onRefreshComplete()). */
    public abstract void finishRefresh();
}
