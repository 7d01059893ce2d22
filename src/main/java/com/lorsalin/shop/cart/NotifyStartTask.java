/*
 * Posted through UiHelper by notifyStart to call onStart.
 */
package com.lorsalin.shop.cart;

class NotifyStartTask implements Runnable {

    final LoadCallback callback;
    final CartDataManager cartManager;

    NotifyStartTask(CartDataManager cartManager, LoadCallback callback) {
        this.cartManager = cartManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
    }
}
