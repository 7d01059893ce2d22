/*
 * Forwards clicks in the show list to MyShowListActivity. A click on an item always opens the
 * show. The status button opens it only for statuses other than FLAG_TWO and FLAG_FOUR.
 */
package com.ui.user;

import android.content.Intent;

import com.shop.lottery.order.ProductItem;
import com.lorsalin.shop.MainActivity;
import com.ui.view.user.PacketSelectListener;

class MyShowListItemListener implements PacketSelectListener
{
	final MyShowListActivity activity;

	MyShowListItemListener(MyShowListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(ProductItem item)
	{
		activity.handleShowClick(item);
	}

	@Override
	public void onStatusButtonClick(ProductItem item)
	{
        // For either of these two statuses, the button starts MainActivity with extra_index 255
        // instead of opening the show.
        if (item.status == ProductItem.FLAG_TWO || item.status == ProductItem.FLAG_FOUR)
        {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("extra_index", 255);
            activity.startActivity(intent);
        }
        else
        {
            activity.handleShowClick(item);
        }
	}
}
