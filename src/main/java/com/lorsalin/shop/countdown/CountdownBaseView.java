/*
 * Base layout for views that repaint on the shared RefreshScheduler tick. It registers itself
 * while it is attached, visible and not hidden, and unregisters when it detaches, stops being
 * visible or is set hidden. Subclasses override refresh to redraw and call setHidden to stop their
 * own ticks.
 */
package com.lorsalin.shop.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CountdownBaseView extends LinearLayout implements Refreshable {
    /**
     * When true, attaching and becoming visible do not register the view again; only
     * setHidden(false) registers it.
     */
    protected boolean hidden;

    public CountdownBaseView(Context context) {
        this(context, null);
    }

    public CountdownBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refresh() {
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (this.hidden) {
            RefreshScheduler.getInstance().unregister(this);
        } else {
            RefreshScheduler.getInstance().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!hidden) {
            RefreshScheduler.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        RefreshScheduler.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, stops ticks; VISIBLE
        // resumes them only while hidden is false.
        if (visibility == VISIBLE) {
            if (!hidden) {
                RefreshScheduler.getInstance().register(this);
            }
        } else {
            RefreshScheduler.getInstance().unregister(this);
        }
    }
}
