/*
 * Configures the cart's empty view. When the view is shown it sets the message, button text and
 * image; retry asks CartDataManager for a fresh cart, whose list reaches CartFragment.update; the
 * button opens MainActivity with an extra_index value.
 */
package com.ui.discover;

import android.content.Intent;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.ui.view.ActionCallback;

class EmptyCartCallback implements ActionCallback {
    final CartFragment fragment;

    EmptyCartCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowEmpty() {
        fragment.emptyView.setMessage(R.string.cart_empty_message);
        fragment.emptyView.setButtonText(R.string.buy_quickly);
        fragment.emptyView.setImage(R.drawable.empty_cart);
    }

    @Override
    public void onRetry() {
        // The same refresh call that pull-to-refresh makes on the cart list.
        CartDataManager.getInstance().scheduleRefresh(
                fragment.getContext(), 0L, true);
    }

    @Override
    public void onButtonClick() {
        Intent intent = new Intent(fragment.getContext(),
                MainActivity.class);
        intent.putExtra("extra_index", 255);
        fragment.startActivity(intent);
    }
}
