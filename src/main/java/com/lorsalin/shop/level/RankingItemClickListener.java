package com.lorsalin.shop.level;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ui.user.UserCenterActivity;

import java.util.List;

/**
 * A tap on a ranking row opens that user's page. The tab header and the footer have no item
 * (id -1) and are ignored.
 */
class RankingItemClickListener implements AdapterView.OnItemClickListener {
    final LevelRankingActivity activity;

    RankingItemClickListener(LevelRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List items = activity.currentTab == 0 ? activity.rankingItems : activity.upgradeItems;
        if (id < 0 || id >= items.size()) {
            return;
        }
        LevelList user = (LevelList) items.get((int) id);
        Intent intent = new Intent(activity, UserCenterActivity.class);
        intent.putExtra("UserCenterActivity.KEY_USER_NAME", user.name);
        intent.putExtra("UserCenterActivity.KEY_USER_AVATAR", user.avatarId);
        intent.putExtra("UserCenterActivity.KEY_USER_ID", user.userId);
        activity.startActivity(intent);
    }
}
