// Stand-in for the pull-to-refresh library (obfuscated name "l"): the widget type handed to
// t listeners and r pull-event listeners. j() ends the refresh state. The working code is in
// PullToRefreshBase.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class l extends LinearLayout {

    public l(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends the refresh state (hides the "refreshing" label). */
    public abstract void j();
}
