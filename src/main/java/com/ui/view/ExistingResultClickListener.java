/*
 * Opens GoodsExistingResultActivity for the owner's item, passing its activity id and target
 * amount.
 */
package com.ui.view;

import android.content.Intent;
import android.view.View;

import com.ui.activity.GoodsExistingResultActivity;

class ExistingResultClickListener implements View.OnClickListener {
    final LuckyItemDetailView owner;

    ExistingResultClickListener(LuckyItemDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
      Intent intent = new Intent(owner.getContext(), GoodsExistingResultActivity.class);
      // Values come from the last bind, so a click before any bind sends null and 0.
      intent.putExtra("activity_id", owner.activityId);
      intent.putExtra("activity_price", owner.targetAmount);
      owner.getContext().startActivity(intent);
    }
}
