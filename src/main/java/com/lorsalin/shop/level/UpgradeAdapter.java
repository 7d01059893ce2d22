package com.lorsalin.shop.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of the experience-gain ranking (activity.upgradeItems), each a LevelUpgradeItemView numbered by its position.
 */
class UpgradeAdapter extends BaseAdapter {
    final LevelRankingActivity activity;

    UpgradeAdapter(LevelRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.upgradeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.upgradeItems.get(position);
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
