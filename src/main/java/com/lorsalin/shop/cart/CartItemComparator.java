/*
 * Orders cart items by ts ascending, so the oldest entry comes first in the list CartSyncTask
 * publishes. The sync task reference is only stored.
 */
package com.lorsalin.shop.cart;

import com.app.account.CartItem;

import java.util.Comparator;

class CartItemComparator implements Comparator {

    final CartSyncTask syncTask;

    CartItemComparator(CartSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    public int compareByIndex(CartItem cartItem1, CartItem cartItem2) {
        return (cartItem1.ts > cartItem2.ts ? 1 : (cartItem1.ts == cartItem2.ts ? 0 : -1));
    }

    public int compare(Object obj, Object obj1) {
        return compareByIndex((CartItem) obj, (CartItem) obj1);
    }
}
