package com.lorsalin.shop.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of the level ranking (activity.rankingItems), each a LevelUpgradeItemView numbered by its position.
 */
class RankingAdapter extends BaseAdapter {
    final LevelRankingActivity activity;

    RankingAdapter(LevelRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.rankingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rankingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelUpgradeItemView view = convertView instanceof LevelUpgradeItemView
                ? (LevelUpgradeItemView) convertView : new LevelUpgradeItemView(activity);
        view.bindData((LevelList) getItem(position), position);
        return view;
    }
}
