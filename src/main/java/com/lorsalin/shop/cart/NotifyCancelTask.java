/*
 * Posted through UiHelper by notifyCancel to call onCancel.
 */
package com.lorsalin.shop.cart;

class NotifyCancelTask implements Runnable {
    final CartLoadCallback callback;
    final CartDataManager cartManager;
    public NotifyCancelTask(CartDataManager cartManager, CartLoadCallback callback) {
        this.cartManager = cartManager;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.onCancel();
    }
}
