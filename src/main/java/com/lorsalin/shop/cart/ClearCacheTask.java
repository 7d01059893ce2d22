/*
 * Runs on the worker thread after clearCache. It erases the stored local cart, then posts
 * ClearDoneTask through UiHelper to finish the clear.
 */
package com.lorsalin.shop.cart;

import android.content.Context;

import com.app.account.UserStorage;
import com.util.UiHelper;

class ClearCacheTask implements Runnable {

    final Context context;
    final CartDataManager cartManager;

    ClearCacheTask(CartDataManager cartManager, Context context) {
        this.cartManager = cartManager;
        this.context = context;
    }

    @Override
    public void run() {
        UserStorage.saveLocalCart(context, null);
        UiHelper.post(new ClearDoneTask(this));
    }
}
