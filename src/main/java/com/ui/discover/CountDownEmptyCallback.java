/*
 * Drives CountDownListFragment's empty view: it sets the message, image and button text when the
 * view is shown, reloads from page 1 on retry, and opens MainActivity with an extra_index value
 * when the button is pressed.
 */
package com.ui.discover;

import android.content.Intent;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.ui.view.ActionCallback;

class CountDownEmptyCallback implements ActionCallback {
    final CountDownListFragment fragment;

    CountDownEmptyCallback(CountDownListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowEmpty() {
        fragment.emptyView.setMessage(R.string.no_announced_goods);
        fragment.emptyView.setImage(R.drawable.countdown_data_empty);
        fragment.emptyView.setButtonText(R.string.buy_quickly);
    }

    @Override
    public void onRetry() {
        // Retry always restarts at page 1, so its result replaces the list rather than extending
        // it.
        fragment.loadPage(1);
    }

    @Override
    public void onButtonClick() {
        Intent intent = new Intent(fragment.getActivity(),
                MainActivity.class);
        intent.putExtra("extra_index", 255);
        fragment.startActivity(intent);
    }
}
