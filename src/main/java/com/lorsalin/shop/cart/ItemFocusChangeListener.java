/*
 * Callback for a text focus change inside a cart item, giving the item and start and end values.
 */
package com.lorsalin.shop.cart;

import com.app.account.CartItem;

public interface ItemFocusChangeListener {
	void onItemFocusChanged(CartItem item, int start, int end);
}
