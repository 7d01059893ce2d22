package com.ui.view.user;

import com.shop.lottery.order.ProductItem;

/**
 * Row callbacks passed to ListItemAdapter through MyShowHistoryView.setOnItemClickListener.
 */
public interface PacketSelectListener {
	public void onPacketSelected(ProductItem buyItem);

	public void onPacketDeselected(ProductItem buyItem);
}
