/*
 * Posted by UserManager.updateUser after each user change; when run, it calls
 * CartDataManager.scheduleRefresh with 0L and true.
 */
package com.app.account;

import android.content.Context;

import com.lorsalin.shop.cart.CartDataManager;

class CartClearRunnable implements Runnable {
    final UserManager owner;
    final Context context;

    CartClearRunnable(UserManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void run() {
	    CartDataManager cartMgr = CartDataManager.getInstance();
	    cartMgr.scheduleRefresh(context, 0L, true);
    }
}
