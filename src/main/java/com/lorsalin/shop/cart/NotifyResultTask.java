/*
 * Posted through UiHelper by notifyResult to hand a load response to onResult.
 */
package com.lorsalin.shop.cart;

import com.data.repository.ApiResponse;

class NotifyResultTask implements Runnable {
    final ApiResponse result;
    final LoadCallback callback;
    final CartDataManager cartManager;
    NotifyResultTask(CartDataManager cartManager, LoadCallback callback, ApiResponse result) {
        this.cartManager = cartManager;
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        callback.onResult(result);
    }
}
