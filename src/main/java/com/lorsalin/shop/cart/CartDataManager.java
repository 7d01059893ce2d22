/*
 * Keeps the cart as one shared instance made of a local item map, pending quantity deltas and a
 * set of edited keys. CartSyncTask merges this state with the server list and CartLoadTask uploads
 * it. Refresh requests go as messages to a handler on a dedicated worker thread, and uploads are
 * posted to that same handler. Results and callbacks go out through UiHelper. After each sync,
 * observers receive the sorted list of nonzero items and the cart badge follows its size.
 * clearCache sets the clearing flag, which makes queued sync and upload tasks return early until
 * ClearDoneTask resets it.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.app.account.CartItem;
import com.app.account.UserManager;
import com.data.repository.ApiResponse;
import com.util.Logger;
import com.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class CartDataManager extends Observable {

    private static CartDataManager instance = new CartDataManager();

    /**
     * Maps goods id to CartItem and is the local view of the cart. It includes zero-quantity items
     * that are waiting for the server to drop them.
     */
    Map cartItems = new HashMap();

    /**
     * Maps goods id to a Long quantity still to be added. CartSyncTask folds these into cached
     * items, or uploads them for items not yet cached.
     */
    Map pendingDeltas = new HashMap();

    /**
     * Goods ids whose local quantity was edited but not yet confirmed. For these keys,
     * applyServerItems keeps the local quantity instead of the server's.
     */
    Set modifiedKeys = new HashSet();

    /**
     * Goods ids sent with a nonzero quantity in the latest upload, rebuilt by
     * CartSyncTask.scheduleSync.
     */
    Set pendingKeys = new HashSet();

    /**
     * The list observers see: nonzero items sorted by ts, replaced as a whole on each sync.
     */
    List cartList = new ArrayList();

    /**
     * The last scheduled upload, kept so that a newer upload or clearCache can remove it from the
     * handler before it runs.
     */
    CartLoadTask uploadTask;
    private boolean firstLoad = true;
    private HandlerThread workerThread;
    CartRefreshHandler workerHandler;
    boolean loading;
    boolean autoRefresh;
    /**
     * Set by clearCache on the caller's thread and read by tasks running on the worker thread,
     * hence volatile.
     */
    volatile boolean clearing;

    // 0: can be added, 1: not enough stock left, 2: cart is full
    public static int checkAddToCart(List cartList, String activityId, int quantity) {
        int status = 0;
        // A null list gives 0, which allows the add.
        if (cartList != null) {
            boolean cartExists = false;
            Iterator iterator = cartList.iterator();
            CartItem cartEntity = null;
            while (iterator.hasNext()) {
                cartEntity = (CartItem) iterator.next();
                // Items match by goods id. When a match is found, cartEntity holds the matched
                // item after the loop.
                if (cartEntity.goods.id.equals(activityId)) {
                    cartExists = true;
                    break;
                }
            }
            if (cartExists) {
                // Remaining stock is targetAmount - currentAmount. With stock 50, sold 40 and 8 in the
                // cart, adding 2 gives 0 and adding 3 gives 1.
                long total = cartEntity.goods.targetAmount - cartEntity.goods.currentAmount;
                if (total >= cartEntity.quantity + quantity) {
                    status = 0;
                } else {
                    status = 1;
                }
            } else if (cartList.size() >= 10) {
                status = 2;
            }
        }
        return status;
    }

    private CartDataManager() {
        workerThread = new HandlerThread("Cart worker thread");
        workerThread.start();
        workerHandler = new CartRefreshHandler(this, workerThread.getLooper());
    }

    public static CartDataManager getInstance() {
        return instance;
    }

    /**
     * On success the server list is copied, so CartSyncTask can remove entries without touching
     * response.data, and the copy is merged on UiHelper's handler. The callback is passed on only
     * when it is a CartLoadCallback. An unauthorized response triggers token verification instead.
     * Any other failure posts a null list, which clears the cart badge.
     */
    void dispatchLoad(Context context, LoadCallback callback, ApiResponse response, boolean forceUpload) {
        if (response != null && response.isSuccess()) {
            UiHelper.getHandler().post(new CartSyncTask(this, context, new ArrayList((List) response.data), callback instanceof CartLoadCallback ? (CartLoadCallback) callback : null, forceUpload));
        } else {
            if (response != null && response.isUnauthorized()) {
                UserManager.verifyToken(context);
            } else {
                postRefreshResult(null);
            }
        }
    }

    /**
     * Each notify method posts through UiHelper only when the callback is non-null.
     */
    void notifyStart(LoadCallback callback) {
        if (callback != null) {
            UiHelper.post(new NotifyStartTask(this, callback));
        }
    }

    void notifyResult(LoadCallback callback, ApiResponse response) {
        if (callback != null) {
            UiHelper.post(new NotifyResultTask(this, callback, response));
        }
    }

    void notifyCancel(CartLoadCallback callback) {
        if (callback != null) {
            UiHelper.post(new NotifyCancelTask(this, callback));
        }
    }

    void notifyAddResult(CartLoadCallback callback, ApiResponse response) {
        if (callback != null) {
            UiHelper.post(new NotifyAddResultTask(this, callback, response));
        }
    }

    /**
     * Notifies through UiHelper rather than on the caller's thread.
     */
    void postRefreshResult(List list) {
        UiHelper.post(new ShowResultTask(this, list));
    }

    /**
     * Matches by goods id; a null list gives false.
     */
    public static boolean containsItem(List cartList, String activityId) {
        boolean selected = false;
        if (cartList != null) {
            Iterator iterator = cartList.iterator();
            while (iterator.hasNext()) {
                CartItem item = (CartItem) iterator.next();
                if (item.goods.id.equals(activityId)) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    @Override
    protected synchronized void setChanged() {
        // Reopened to the package so ClearDoneTask can mark the cart changed.
        super.setChanged();
    }

    /**
     * Observers get the list as the update argument. The cart badge shows the list size, so three
     * items set the tip to 3; a null or empty list clears the tip.
     */
    void showRefreshResult(List list) {
        setChanged();
        notifyObservers(list);

        if (list != null && list.size() > 0) {
            BadgeManager.getInstance().updateTip("cart", String.valueOf(list.size()));
        } else {
            BadgeManager.getInstance().updateTip("cart", null);
        }
        Logger.d("CartDataManager", "show refresh result: result %s", list);
    }

    /**
     * The steps run in this order: set clearing so queued tasks bail out, drop the pending upload
     * and both kinds of refresh message, empty all local state, then let ClearCacheTask erase the
     * stored cart on the worker thread. Refreshing resumes when ClearDoneTask runs.
     */
    public void clearCache(Context context) {
        clearing = true;
        if (uploadTask != null) {
            workerHandler.removeCallbacks(uploadTask);
        }
        workerHandler.removeMessages(2);
        workerHandler.removeMessages(1);
        pendingDeltas.clear();
        modifiedKeys.clear();
        pendingKeys.clear();
        cartList.clear();
        cartItems.clear();
        workerHandler.post(new ClearCacheTask(this, context));
    }

    /**
     * Only takes effect for CartItem objects held in cartItems, since that is what the sync reads.
     * A forced refresh runs at once so the zeroed quantities are uploaded.
     */
    public void resetItemCounts(Context context, List items) {
        String key;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            CartItem item = (CartItem) iterator.next();
            key = item.goods.id;
            // A zero quantity keeps the item out of the shown list; the next upload removes it.
            item.quantity = 0;
            pendingDeltas.remove(key);
            modifiedKeys.remove(key);
        }
        scheduleRefresh(context, 0, true);
    }

    /**
     * The next sync keeps this key's local quantity and uploads it. A regular refresh follows in
     * 10 seconds.
     */
    public void markModified(Context context, String key) {
        modifiedKeys.add(key);
        pendingDeltas.remove(key);
        scheduleRefresh(context, 10000, false);
    }

    /**
     * Folds any earlier pending delta for key into quantity. An uncached item, or a cached
     * unedited one with a nonzero quantity, stores the sum as its delta: pending 2 plus 3 gives 5.
     * A cached item that is already edited adds quantity straight to its count. A cached item at
     * zero takes quantity as its new count and becomes edited. A forced refresh then runs at once
     * with the callback.
     */
    public void addPending(Context context, String key, long quantity, LoadCallback callback) {
        CartItem item;
        Long count = (Long) pendingDeltas.remove(key);
        long total = quantity;
        if (count != null) {
            total += count.longValue();
        }
        item = (CartItem) cartItems.get(key);
        if (item == null || item.quantity != 0) {
            if (item == null || !modifiedKeys.contains(key)) {
                pendingDeltas.put(key, total);
            } else {
                item.quantity += quantity;
            }
        } else {
            item.quantity = quantity;
            modifiedKeys.add(key);
        }
        scheduleRefreshWithCallback(context, 0, true, callback);
    }

    public void scheduleRefresh(Context context, long delay, boolean immediately) {
        scheduleRefreshWithCallback(context, delay, immediately, null);
    }

    /**
     * A null context schedules nothing. Only queued regular messages are removed, so repeated
     * calls collapse into the newest regular refresh while every forced message stays queued. The
     * request carries the application context and the callback.
     */
    public void scheduleRefreshWithCallback(Context context, long delay, boolean immediately, LoadCallback callback) {
        if (context != null) {
            workerHandler.removeMessages(2);
            // 1: forced refresh, 2: regular refresh
            int what = immediately ? 1 : 2;
            Message m = workerHandler.obtainMessage(what);
            RefreshRequest request = new RefreshRequest(this);
            request.callback = callback;
            request.context = context.getApplicationContext();
            m.obj = request;
            workerHandler.sendMessageDelayed(m, delay);
            Logger.d("CartDataManager", "refresh: delay %s, force %s", delay, immediately);
        }
    }

    /**
     * A new observer receives the current list at once, on the caller's thread.
     */
    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        observer.update(this, cartList);
    }

    /**
     * The first call refreshes at once and later calls wait 10 seconds. Setting autoRefresh lets
     * each sync with nothing to upload schedule the next check 90 seconds later.
     */
    public void loadCart(Context context) {
        autoRefresh = true;
        long delay = firstLoad ? 0 : 10000;
        firstLoad = false;
        scheduleRefresh(context, delay, false);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the list itself. Each sync swaps in a new list, so a held reference does not follow
     * later syncs, although clearCache empties it in place.
     */
    public List getCartList() {
        return cartList;
    }

    /**
     * Removes only queued regular refreshes; forced ones still run.
     */
    public void stopAutoRefresh() {
        autoRefresh = false;
        workerHandler.removeMessages(2);
    }
}
