/*
 * Posted through UiHelper to pass an upload response, which may be null, to onAddResult.
 */
package com.lorsalin.shop.cart;

import com.data.repository.ApiResponse;

class NotifyAddResultTask implements Runnable {
    final ApiResponse result;
    final CartLoadCallback callback;
    final CartDataManager cartManager;
    public NotifyAddResultTask(CartDataManager cartManager, CartLoadCallback callback, ApiResponse result) {
        this.cartManager = cartManager;
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        callback.onAddResult(result);
    }
}
