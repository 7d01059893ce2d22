/*
 * Opens the detail screen for the tapped cart entry, passing a Lottery that carries only the goods
 * id as the intent extra and starting it from the item view's context.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.account.Lottery;
import com.ui.activity.LuckyItemDetailActivity;

class ItemDetailClickListener implements View.OnClickListener {
	
	final CartItemView itemView;
	
	ItemDetailClickListener(CartItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v){
		Lottery lottery = new Lottery();
		lottery.id = itemView.item.goods.id;
		
		Context context = itemView.getContext();
		Intent intent = new Intent(context, LuckyItemDetailActivity.class);
		intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
		context.startActivity(intent);
	}
}
