/*
 * Redraws a CountdownItemView's countdown labels: message 1 updates the first, message 2 the
 * second, at 28 sp. formatCountdown re-posts the same message after 20 ms while time remains,
 * keeping the tick loop running.
 */
package com.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

class CountdownHandler2 extends Handler {

	final CountdownItemView owner;

	CountdownHandler2(CountdownItemView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.timeText1 != null) {
				owner.timeText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
				owner.timeText1.setText(owner.formatCountdown(1, owner.firstItem));
			}
			break;
		case 2:
			if (owner.timeText2 != null) {
				owner.timeText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
				owner.timeText2.setText(owner.formatCountdown(2, owner.secondItem));
			}
			break;
		}
		super.handleMessage(msg);
	}
}
