/*
 * Sets the empty-state message, button and image of a LuckyShowListView, and reloads it when the
 * user retries or taps the empty-state button.
 */
package com.ui.view.user;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class LuckyShowEmptyCallback implements ActionCallback {
	final LuckyShowListView view;
	
	LuckyShowEmptyCallback(LuckyShowListView view) {
		this.view = view;
	}

	@Override
    public void onShowEmpty() {
        view.emptyView.setMessage(R.string.order_list_empty);
        view.emptyView.setButtonText(R.string.reload_quickly);
        view.emptyView.setImage(R.drawable.my_camera_empty_icon);
    }

    /**
     * Retry and the button both call loadData with 0L, so the two actions reload the same way.
     */
    @Override
    public void onRetry() {
        view.loadData(0L);
    }

	@Override
	public void onButtonClick() {
		view.loadData(0L);
	}

}
