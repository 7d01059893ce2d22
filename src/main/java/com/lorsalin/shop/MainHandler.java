package com.lorsalin.shop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	/**
	 * 3841 expects msg.obj to be the String shown by the win tips; 3842 carries no payload; other
	 * codes are ignored.
	 */
	public void handleMessage(Message msg) {
		if (3841 == msg.what)
			this.activity.showWinTips((String) msg.obj);
		else if (3842 == msg.what)
			this.activity.openPrizeTips();
	}
}
