/*
 * Pull-to-refresh handler for the cart list. Pulling in either direction makes the same
 * CartDataManager.scheduleRefresh call, and the new list reaches CartFragment through its
 * update().
 */
package com.ui.discover;

import com.lorsalin.shop.cart.CartDataManager;

class CartRefreshListener implements com.pulltorefresh.t {

    final CartFragment fragment;

    CartRefreshListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(com.pulltorefresh.l refreshView) {
        CartDataManager.getInstance().scheduleRefresh(
                fragment.getContext(), 0L, true);
    }

    @Override
    public void onPullUpToRefresh(com.pulltorefresh.l refreshView) {
        CartDataManager.getInstance().scheduleRefresh(
                fragment.getContext(), 0L, true);
    }
}
