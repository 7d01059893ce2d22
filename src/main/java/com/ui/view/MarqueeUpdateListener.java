/*
 * Moves both notice lines up by one line height as the value goes from 0 to 1. Halfway through it
 * rotates the notice queue once and records the notice now scrolling in as the one a tap acts on.
 */
package com.ui.view;

import android.animation.ValueAnimator;

class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LuckyBannerView owner;
	
	MarqueeUpdateListener(LuckyBannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		owner.textView1.setTranslationY((-1 - value) * owner.textView1.getHeight());
		owner.textView2.setTranslationY((0 - value) * owner.textView2.getHeight());
		// With queue A, B, C and A shown incoming: past 0.5, currentNotice becomes A, the queue
		// becomes B, C, A, and the next scroll shows B.
		if (value > 0.5f && owner.animating) {
			owner.currentNotice = owner.notices.rotate();
			owner.animating = false;
		}
	}
}
