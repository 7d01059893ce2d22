/*
 * Sets the empty-state message, button and image for MyShowHistoryView, reloads page 1 on retry,
 * and opens MainActivity from the button.
 */
package com.ui.view.user;

import android.content.Intent;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.ui.view.ActionCallback;

class MyShowEmptyCallback implements ActionCallback {
	final MyShowHistoryView view;
	
	MyShowEmptyCallback(MyShowHistoryView view) {
		this.view = view;
	}
	
    @Override
    public void onShowEmpty() {
        view.emptyView.setMessage(R.string.order_list_empty);
        view.emptyView.setButtonText(R.string.buy_quickly);
        view.emptyView.setImage(R.drawable.no_message);
    }

    @Override
    public void onRetry() {
        view.loadPage(1);
    }

    @Override
    public void onButtonClick() {
        // Starts MainActivity from the view's own context, with the same fixed index extra that
        // the coupon screen's button uses.
        Intent intent = new Intent(view.getContext(), MainActivity.class);
        intent.putExtra("extra_index", 255);
        view.getContext().startActivity(intent);
    }
}
