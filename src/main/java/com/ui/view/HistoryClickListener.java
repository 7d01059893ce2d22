/*
 * Logs a "Detail_Click_History" analytics event, then opens LuckyHistoryActivity with the bound
 * item's goods id and price from the owner's data bundle.
 */
package com.ui.view;

import android.content.Intent;
import android.view.View;

import com.ui.activity.LuckyHistoryActivity;
import com.umeng.analytics.MobclickAgent;

class HistoryClickListener implements View.OnClickListener {
    final LuckyItemDetailView owner;

    HistoryClickListener(LuckyItemDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getContext(), "Detail_Click_History");
        Intent intent = new Intent(owner.getContext(), LuckyHistoryActivity.class);
        // Attached only inside bind, so owner.data is already set when a click arrives.
        intent.putExtra("goods_id", owner.data.getInt("gid"));
        intent.putExtra("price", owner.data.getInt("price"));
        owner.getContext().startActivity(intent);
    }
}
