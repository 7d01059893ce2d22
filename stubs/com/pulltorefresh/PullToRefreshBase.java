// Stand-in for the pull-to-refresh library: a small working pull-to-refresh container.
// A vertical LinearLayout holding a label, the refreshable view and a second label. Dragging
// down while the view is at its top (or up while at its end) past a threshold and releasing
// enters the refreshing state and calls the refresh listener's onPullDownToRefresh /
// onPullUpToRefresh; j(), finishRefresh() or onRefreshComplete() end it. The default mode
// allows both directions. The r listener hears every state change.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends PullRefreshLayout {
    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;

    /**
     * The default here is BOTH, so pulls in both directions work until setMode is called; the
     * public library defaults to PULL_FROM_START.
     */
    private Mode mode = Mode.BOTH;
    private x state = x.RESET;
    private p direction = p.PULL_FROM_START;
    private boolean dragging;
    private float downY;

    private t refreshListener;
    private OnRefreshListener refreshListener1;
    private OnRefreshListener2 refreshListener2;
    private r pullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = makeLabel(context);
        footer = makeLabel(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the inner view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setMode(RefreshMode mode) {
        setMode(mode == null ? Mode.DISABLED : mode.mode);
    }

    public void setOnRefreshListener(t listener) {
        refreshListener = listener;
        refreshListener1 = null;
        refreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = null;
        refreshListener1 = listener;
        refreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = null;
        refreshListener1 = null;
        refreshListener2 = listener;
    }

    public void setOnPullEventListener(r listener) {
        pullEventListener = listener;
    }

    @Override
    public void j() {
        onRefreshComplete();
    }

    @Override
    public void finishRefresh() {
        onRefreshComplete();
    }

    /**
     * Resets at once, with no scroll-back animation as in the public library.
     */
    public void onRefreshComplete() {
        dragging = false;
        setState(x.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == x.REFRESHING) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfPossible(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == x.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    startDragIfPossible(dy);
                }
                if (dragging) {
                    float distance = direction == p.PULL_FROM_START ? dy : -dy;
                    setState(distance >= threshold ? x.RELEASE_TO_REFRESH : x.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == x.RELEASE_TO_REFRESH
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        setState(x.REFRESHING);
                        notifyRefresh();
                    } else {
                        setState(x.RESET);
                    }
                }
                return true;
            default:
                return dragging;
        }
    }

    private void startDragIfPossible(float dy) {
        if (dy > touchSlop && mode.allowsStart() && !refreshableView.canScrollVertically(-1)) {
            direction = p.PULL_FROM_START;
            dragging = true;
        } else if (dy < -touchSlop && mode.allowsEnd() && !refreshableView.canScrollVertically(1)) {
            direction = p.PULL_FROM_END;
            dragging = true;
        }
    }

    private void notifyRefresh() {
        boolean down = direction == p.PULL_FROM_START;
        if (refreshListener != null) {
            if (down) refreshListener.onPullDownToRefresh(this);
            else refreshListener.onPullUpToRefresh(this);
        }
        if (refreshListener1 != null) {
            if (down) refreshListener1.onPullDownToRefresh(this);
            else refreshListener1.onPullUpToRefresh(this);
        }
        if (refreshListener2 != null) {
            if (down) refreshListener2.onPullDownToRefresh(this);
            else refreshListener2.onPullUpToRefresh(this);
        }
    }

    private void setState(x newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        // Only a text label is shown or hidden; nothing scrolls with the finger and there is no
        // animation, unlike the public library, whose header is pulled out along with the content.
        TextView label = direction == p.PULL_FROM_START ? header : footer;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        if (newState != x.RESET) {
            label.setText(labelText(newState));
            label.setVisibility(VISIBLE);
        }
        if (pullEventListener != null) {
            pullEventListener.a(this, newState, direction);
        }
    }

    private String labelText(x s) {
        boolean down = direction == p.PULL_FROM_START;
        switch (s) {
            case PULL_TO_REFRESH:
                return down ? "Pull to refresh" : "Pull to load more";
            case RELEASE_TO_REFRESH:
                return down ? "Release to refresh" : "Release to load more";
            default:
                return down ? "Refreshing..." : "Loading...";
        }
    }

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }
}
