/*
 * Sends clicks on the take-all button to CartItemView.onWindUpClick.
 */
package com.lorsalin.shop.cart;

import android.view.View;

class WindUpClickListener implements View.OnClickListener {
	
	final CartItemView itemView;
	
	WindUpClickListener(CartItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v) {
		itemView.onWindUpClick();
	}
}
