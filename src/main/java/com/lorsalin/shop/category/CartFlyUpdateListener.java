/*
 * Drives the add-to-cart fly animation: each animator frame reads a value that runs from 1 to 0,
 * uses it as alpha and scale, and moves the fly view's centre from the start rect toward the
 * target rect.
 */
package com.lorsalin.shop.category;

import android.graphics.Rect;

import com.nineoldandroids.animation.ValueAnimator;

final class CartFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final Rect finalRect;
    final Rect initialRect;
    final CategoryDetailActivity activity;

    CartFlyUpdateListener(CategoryDetailActivity categoryDetailActivity, Rect finalRect, Rect initialRect) {
        activity = categoryDetailActivity;
        this.finalRect = finalRect;
        this.initialRect = initialRect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        // The offset grows as the value falls. With centres at x 100 and 300 and a value of 0.25,
        // tx = 200 * 0.75 = 150, and it reaches the full 200 at 0.
        float tx = (float) (finalRect.centerX() - initialRect.centerX()) * (1f - alpha);
        float ty = (float) (finalRect.centerY() - initialRect.centerY()) * (1f - alpha);

        activity.flyImageView.setTranslationX((int) tx);
        activity.flyImageView.setTranslationY((int) ty);
        activity.flyImageView.setAlpha(alpha);
        activity.flyImageView.setScaleX(alpha);
        activity.flyImageView.setScaleY(alpha);
    }
}
