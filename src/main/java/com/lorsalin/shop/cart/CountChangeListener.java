/*
 * Callback for a new item count, given an id string and the count.
 */
package com.lorsalin.shop.cart;

public interface CountChangeListener {
	void onCountChanged(String oid, long count);
}
