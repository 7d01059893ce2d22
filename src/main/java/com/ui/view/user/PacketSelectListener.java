/*
 * Callbacks for a tapped ProductItem row and for that row's status button.
 */
package com.ui.view.user;

import com.shop.lottery.order.ProductItem;

public interface PacketSelectListener {
	public void onItemClick(ProductItem buyItem);

	public void onStatusButtonClick(ProductItem buyItem);
}
