/*
 * The message payload for a refresh: the application context and an optional callback.
 */
package com.lorsalin.shop.cart;

import android.content.Context;

class RefreshRequest {
    Context context;
    LoadCallback callback;
    final CartDataManager cartManager;

    RefreshRequest(CartDataManager cartManager) {
        this.cartManager = cartManager;
    }
}
