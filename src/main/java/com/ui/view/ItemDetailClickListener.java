/*
 * Opens the item detail screen for the owner's item. Only the id is copied into a fresh Lottery,
 * so the detail screen gets that id and none of the item's other fields.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.account.Lottery;
import com.ui.activity.LuckyItemDetailActivity;

class ItemDetailClickListener implements View.OnClickListener {
	final Credentials owner;
	
	ItemDetailClickListener(Credentials owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Lottery data = new Lottery();
		data.id = owner.item.itemId;

		Context context = owner.getContext();
		Intent intent = new Intent(context, LuckyItemDetailActivity.class);
		intent.putExtra("LuckyItemDetailActivity.KEY_DATA", data);
		context.startActivity(intent);
	}
}
