package com.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Runs after the list has scrolled for the progress guide: lines the guide's window up with the
 * header's progress bar and shows step one.
 */
class GuideScrollTask implements Runnable {
    final LuckyItemDetailActivity activity;

    GuideScrollTask(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        placeTarget(activity.rootView, activity.guideStep1Top, activity.guideTarget, activity.progressView);
        activity.guideProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Gives target the height of anchor and moves it to anchor's place on screen: through the
     * height of the mask view above it (top), or without one through target's top margin.
     */
    static void placeTarget(View root, View top, View target, View anchor) {
        int[] rootPos = new int[2];
        int[] pos = new int[2];
        root.getLocationInWindow(rootPos);
        anchor.getLocationInWindow(pos);
        int y = Math.max(0, pos[1] - rootPos[1]);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        targetParams.height = anchor.getHeight();
        if (top != null) {
            ViewGroup.LayoutParams topParams = top.getLayoutParams();
            topParams.height = y;
            if (topParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) topParams).weight = 0;
            }
            top.setLayoutParams(topParams);
        } else if (targetParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) targetParams).topMargin = y;
        }
        target.setLayoutParams(targetParams);
    }
}
