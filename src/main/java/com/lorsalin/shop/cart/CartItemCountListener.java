/*
 * Relays count-control changes: stores the new count on the bound item and forwards it to the
 * view's listener keyed by goods id, not by the orderId received.
 */
package com.lorsalin.shop.cart;

class CartItemCountListener implements CountChangeListener {
	
	final CartItemView itemView;
	
	CartItemCountListener(CartItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onCountChanged(String orderId, long newCount) {
		if (itemView.item != null) {
			itemView.item.quantity = newCount;
		}
		if (itemView.countChangeListener != null) {
			itemView.countChangeListener.onCountChanged(itemView.item.goods.id, newCount);
		}
	}
}
