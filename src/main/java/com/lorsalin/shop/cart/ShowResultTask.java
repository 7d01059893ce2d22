/*
 * Posted through UiHelper so showRefreshResult runs with the given list, which may be null.
 */
package com.lorsalin.shop.cart;

import java.util.List;

class ShowResultTask implements Runnable {
    final List items;
    final CartDataManager cartManager;
    ShowResultTask(CartDataManager cartManager, List items) {
        this.cartManager = cartManager;
        this.items = items;
    }
    @Override
    public void run() {
        cartManager.showRefreshResult(items);
    }
}
