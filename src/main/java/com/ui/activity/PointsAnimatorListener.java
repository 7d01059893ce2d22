package com.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the exact target total on screen when the points animation ends or is cancelled.
 */
class PointsAnimatorListener extends AnimatorListenerAdapter {
    final IntegrationActivity activity;
    final long toValue;

    PointsAnimatorListener(IntegrationActivity activity, long toValue) {
        this.activity = activity;
        this.toValue = toValue;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.integrationPoints.setText(String.valueOf(toValue));
    }
}
