/*
 * Opens the detail screen for the activity just bought and closes the result screen. The detail
 * screen gets a new Lottery whose only field set here is id, taken from buyData.activityId.
 */
package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.app.account.Lottery;

class LuckyDetailClickListener implements View.OnClickListener {
    final BuyResultActivity activity;

    LuckyDetailClickListener(BuyResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        Intent intent = new Intent(activity, LuckyItemDetailActivity.class);
        Lottery lottery = new Lottery();
        lottery.id = this.activity.buyData.activityId;
        intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
