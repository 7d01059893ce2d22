/*
 * Uploads a cart snapshot on the worker thread and feeds the server's answer back into
 * CartDataManager. With a session, it syncs under the user id and token and clears the stored
 * local cart on success. Without a session, it stores the snapshot locally and syncs anonymously
 * only if the snapshot is nonempty. Each reply goes to dispatchLoad without forcing, which
 * schedules a merge, and then to the callback's onAddResult.
 */
package com.lorsalin.shop.cart;

import android.content.Context;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.List;

class CartLoadTask implements Runnable {

    Context context;
    CartLoadCallback callback;
    List items;
    final CartDataManager cartManager;

    public CartLoadTask(CartDataManager cartManager, Context context, List items, CartLoadCallback callback) {
        this.cartManager = cartManager;
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        ApiResponse response = null;
        // Returns before any callback once clearCache has started.
        if (cartManager.clearing) return;
        cartManager.notifyCancel(callback);
        Session session = UserStorage.getSession(context);
        if (session != null) {
            response = ShopApi.syncCart(session.getUserId(), session.getToken(), items);
            if (response != null && response.isSuccess()) {
                UserStorage.saveLocalCart(context, null);
            }
            cartManager.dispatchLoad(context, null, response, false);
            cartManager.notifyAddResult(callback, response);
        } else {
            UserStorage.saveLocalCart(context, items);
            if (items != null && items.size() > 0) {
                response = ShopApi.syncCart(null , null, items);
                cartManager.dispatchLoad(context, null, response, false);
                cartManager.notifyAddResult(callback, response);
            } else {
                cartManager.notifyAddResult(callback, null);
            }
        }
    }
}
