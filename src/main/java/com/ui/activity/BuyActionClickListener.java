/*
 * Click handler that asks the owning buy screen to show its quit dialog whenever the view is
 * tapped.
 */
package com.ui.activity;

import android.view.View;

class BuyActionClickListener implements View.OnClickListener {
    final BuyActivity activity;

    BuyActionClickListener(BuyActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showQuitDialog();
	}
}
