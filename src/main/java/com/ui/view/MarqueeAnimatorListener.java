/*
 * Completes each notice scroll. On end it swaps the two text views, so the line that just scrolled
 * in becomes the outgoing one, and queues the hold message that later triggers the next scroll. On
 * start it sets the flag that lets the update listener rotate the queue once.
 */
package com.ui.view;

import android.animation.Animator;
import android.widget.TextView;

class MarqueeAnimatorListener implements Animator.AnimatorListener {
	final LuckyBannerView owner;
	
	MarqueeAnimatorListener(LuckyBannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// The owner's animator is dropped, so restartMarquee and resumeMarquee skip starting until
		// startMarquee builds a new one.
		owner.marqueeAnimator = null;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		TextView temp = owner.textView1;
		owner.textView1 = owner.textView2;
		owner.textView2 = temp;
		
		owner.animating = false;
		
		// 65282: hold the current notice before scrolling again
		owner.handler.sendEmptyMessageDelayed(65282, owner.intervalSeconds);
	}


	@Override
	public void onAnimationRepeat(Animator animation) { }

	@Override
	public void onAnimationStart(Animator animation) {
		owner.animating = true;
	}
}
