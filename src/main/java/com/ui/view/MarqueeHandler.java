package com.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Bound to the main looper, so both delayed actions run on the UI thread where the views live.
 */
class MarqueeHandler extends Handler {
	final LuckyBannerView owner;
	
	MarqueeHandler(LuckyBannerView owner , Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// slide to the next banner
		case 65281:
			owner.advanceBanner();
			break;
		// notice hold time is over
		case 65282:
			owner.restartMarquee();
			break;
		default:
			break;
		}
	}
}
