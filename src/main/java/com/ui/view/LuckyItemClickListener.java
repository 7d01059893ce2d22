/*
 * Click handler that opens LuckyItemDetailActivity for one lottery item. It builds a Lottery that
 * holds only the stored id, puts it in the intent, and starts the activity with the parent view's
 * context.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.account.Lottery;
import com.ui.activity.LuckyItemDetailActivity;

class LuckyItemClickListener implements View.OnClickListener {

    final NextTermButtonView parentView;

    final String itemId;

    LuckyItemClickListener(NextTermButtonView parentView, String id) {
        this.parentView = parentView;
        this.itemId = id;
    }

    @Override
    public void onClick(View v) {
        Lottery lottery = new Lottery();
        // Only the id is set, so the detail screen gets a Lottery whose other fields keep their
        // defaults.
        lottery.id = itemId;
        Context context = parentView.getContext();
        Intent intent = new Intent(context, LuckyItemDetailActivity.class);
        intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
        context.startActivity(intent);
    }
}
