/*
 * Merges a fresh server cart into CartDataManager's local state and decides whether to upload. run
 * keeps a fixed order. applyServerItems first reconciles cached items with the server list.
 * mergeCounts then folds in pending deltas and clamps quantities to stock and purchase step. Next
 * an upload or a later refresh is scheduled, and finally pending deltas are dropped, the edited
 * set is replaced and the sorted list is published. scheduleSync must read the leftover deltas
 * before run clears them, because that upload is their only route to the server.
 */
package com.lorsalin.shop.cart;

import android.content.Context;

import com.app.account.CartItem;
import com.data.repository.ActivityQuota;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CartSyncTask implements Runnable {
    Context context;
    boolean force;
    List items;
    final CartDataManager cartManager;
    CartLoadCallback callback;
    public CartSyncTask(CartDataManager cartManager, Context context, List items, CartLoadCallback callback, boolean force) {
        this.cartManager = cartManager;
        this.context = context;
        this.callback = callback;
        this.items = items;
        this.force = force;
    }

    /**
     * Returns the keys that still differ from the server: those with a delta, those already edited
     * and those clamped. Stock is targetAmount minus currentAmount; selected becomes true when a
     * quantity is clamped to stock and false when it stays below. Example with unit 5 and quantity
     * 7: stock 20 gives 10, while stock 8 clamps the rounded 10 to 8 and marks the key.
     */
    private Set mergeCounts() {
        Set modifiedKeys = new HashSet();
        CartItem item;
        Long delta;
        long total;
        Collection collection = cartManager.cartItems.values();
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            item = (CartItem) iterator.next();
            String key = item.goods.id;
            delta = (Long) cartManager.pendingDeltas.remove(key);
            if (delta != null) {
                item.quantity += delta.longValue();
                modifiedKeys.add(key);
            } else if (cartManager.modifiedKeys.contains(key)) {
                modifiedKeys.add(key);
            }
            total = item.goods.targetAmount - item.goods.currentAmount;
            if (item.quantity > total) {
                item.quantity = total;
                item.selected = true;
                modifiedKeys.add(key);
            } else if (item.quantity < total) {
                item.selected = false;
            }
            int purchaseStep = item.goods.unit;
            // No rounding when unit is 1 or less, or when the item already takes all remaining
            // stock.
            if (purchaseStep <= 1 || item.quantity >= total) {
                continue;
            }
            long times = item.quantity / purchaseStep;
            long quantities = item.quantity % purchaseStep;
            if (quantities > 0) {
                item.quantity = times + 1;
                item.quantity *= purchaseStep;
                if (item.quantity > total) {
                    item.quantity = total;
                    item.selected = true;
                    modifiedKeys.add(key);
                } else {
                    item.selected = false;
                }
            }
        }
        return modifiedKeys;
    }

    /**
     * Cancels any earlier upload and sends the whole cache: every cached item with its quantity,
     * plus each leftover delta for an uncached item. pendingKeys records which keys went out with
     * a nonzero quantity, so the next applyServerItems can tell an upload the server dropped from
     * an edit not yet sent.
     */
    private void scheduleSync(Context context, long delay, CartLoadCallback callback) {
        if (cartManager.uploadTask != null) {
            cartManager.workerHandler.removeCallbacks(cartManager.uploadTask);
        }
        cartManager.pendingKeys.clear();
        List cartList = new ArrayList(cartManager.cartItems.size() + cartManager.pendingDeltas.size());
        for (Iterator entities = cartManager.cartItems.values().iterator(); entities.hasNext(); ) {
            CartItem cartEntity = (CartItem) entities.next();
            ActivityQuota item = new ActivityQuota();
            item.activityId = cartEntity.goods.id;
            // A zero quantity goes out too: that is how the server hears of a removal.
            item.quantity = cartEntity.quantity;
            cartList.add(item);
            if (cartEntity.quantity != 0) {
                cartManager.pendingKeys.add(item.activityId);
            }
        }

        for (Iterator i = cartManager.pendingDeltas.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            ActivityQuota item = new ActivityQuota();
            item.activityId = (String) entry.getKey();
            item.quantity = ((Long) entry.getValue()).longValue();
            cartList.add(item);
            cartManager.pendingKeys.add(item.activityId);
        }

        cartManager.uploadTask = new CartLoadTask(cartManager, context, cartList, callback);
        cartManager.workerHandler.postDelayed(cartManager.uploadTask, delay);
    }

    /**
     * Returns true when a locally zeroed item is still on the server, which forces an upload of
     * the removal. Server entries that match a cached item are taken out of items, so only new
     * entries are added at the end. items is the copy made in dispatchLoad.
     */
    private boolean applyServerItems() {
        Map serverItems = new HashMap();
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            CartItem cartEntity = (CartItem) i.next();
            serverItems.put(cartEntity.goods.id, cartEntity);
        }

        List garbageKeys = new ArrayList();
        boolean measure = false;
        for (Iterator i = cartManager.cartItems.values().iterator(); i.hasNext(); ) {
            CartItem cartEntity = (CartItem) i.next();
            String key = cartEntity.goods.id;
            CartItem newItem = (CartItem) serverItems.get(key);
            if (newItem != null) {
                if (cartEntity.quantity == 0) {
                    items.remove(newItem);
                    measure = true;
                } else {
                    cartEntity.goods = newItem.goods;
                    cartEntity.ts = newItem.ts;
                    // An edited item keeps its local quantity and loses the edited mark only once
                    // the server reports the same quantity.
                    if (cartManager.modifiedKeys.contains(key)) {
                        if (cartEntity.quantity == newItem.quantity) {
                            cartManager.modifiedKeys.remove(key);
                        }
                    } else {
                        cartEntity.quantity = newItem.quantity;
                    }
                    items.remove(newItem);
                }
            } else if (cartEntity.quantity == 0) {
                garbageKeys.add(key);
            } else if (!cartManager.modifiedKeys.contains(key)) {
                garbageKeys.add(key);
            } else if (cartManager.pendingKeys.contains(key)) {
                garbageKeys.add(key);
            }
        }

        // Removal waits until after the loop so the map is not changed while its values are being
        // iterated.
        for (Iterator i = garbageKeys.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            cartManager.cartItems.remove(key);
        }

        for (Iterator i = items.iterator(); i.hasNext(); ) {
            CartItem entity = (CartItem) i.next();
            cartManager.cartItems.put(entity.goods.id, entity);
        }

        return measure;
    }

    /**
     * Zero-quantity items stay in cartItems for the upload but are left out of what observers see.
     */
    private List sortedItems() {
        List cartList = new ArrayList(cartManager.cartItems.size());
        for (Iterator entities = cartManager.cartItems.values().iterator(); entities.hasNext(); ) {
            CartItem entity = (CartItem) entities.next();
            if (entity.quantity != 0) {
                cartList.add(entity);
            }
        }
        Collections.sort(cartList, new CartItemComparator(this));
        return cartList;
    }

    public void run() {
        if (cartManager.clearing) return;
        boolean measure = applyServerItems();
        Set modifiedKeys = mergeCounts();

        // Any difference, or a forced request, uploads now, and a successful upload leads to
        // another sync through CartLoadTask. Otherwise, with auto refresh on, the next check comes
        // in 90 seconds.
        if (modifiedKeys.size() > 0 || measure || cartManager.pendingDeltas.size() > 0 || force) {
            scheduleSync(context, 0, callback);
        } else if (cartManager.autoRefresh){
            cartManager.scheduleRefresh(context, 90000, false);
        }

        // Every delta was either applied by mergeCounts or included in the upload built above.
        cartManager.pendingDeltas.clear();
        // Replaced by mergeCounts' result, which carries over the keys that are still edited.
        cartManager.modifiedKeys = modifiedKeys;
        cartManager.cartList = sortedItems();
        cartManager.showRefreshResult(cartManager.cartList);
    }
}
