/*
 * Ends a clear: resets the clearing flag, notifies observers with no argument, and schedules an
 * immediate regular refresh to reload the cart.
 */
package com.lorsalin.shop.cart;

class ClearDoneTask implements Runnable {

    final ClearCacheTask clearTask;
    ClearDoneTask(ClearCacheTask clearTask) {
        this.clearTask = clearTask;
    }

    @Override
    public void run() {
        clearTask.cartManager.clearing = false;
        clearTask.cartManager.setChanged();
        clearTask.cartManager.notifyObservers();
        clearTask.cartManager.scheduleRefresh(clearTask.context, 0, false);
    }
}
