package com.ui.activity;

import android.animation.ValueAnimator;

/**
 * Writes each animated value of the points total as a whole number.
 */
class PointsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntegrationActivity activity;

    PointsUpdateListener(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        activity.integrationPoints.setText(String.valueOf((long) value));
    }
}
