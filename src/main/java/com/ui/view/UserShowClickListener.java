/*
 * Logs a "Detail_Click_UserShow" analytics event and opens UserShowListActivity with the bound
 * item's goods id from the owner's data bundle.
 */
package com.ui.view;

import android.content.Intent;
import android.view.View;

import com.ui.activity.UserShowListActivity;
import com.umeng.analytics.MobclickAgent;

class UserShowClickListener implements View.OnClickListener {
    final LuckyItemDetailView owner;

    UserShowClickListener(LuckyItemDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getContext(), "Detail_Click_UserShow");
        Intent intent = new Intent(owner.getContext(), UserShowListActivity.class);
        // Attached only inside bind, so owner.data is set by the time this runs.
        intent.putExtra("goods_id", owner.data.getInt("gid"));
        owner.getContext().startActivity(intent);
    }
}
