package com.lorsalin.shop.level;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a week opens the ranking screen on that week's upgrade list (show type 2). The
 * header and the footer have no item (id -1) and are ignored.
 */
class WeeklyHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final WeeklyHistoryActivity activity;

    WeeklyHistoryItemClickListener(WeeklyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id < 0 || id >= activity.items.size()) {
            return;
        }
        WeeklyHistory week = (WeeklyHistory) activity.items.get((int) id);
        Intent intent = new Intent(activity, LevelRankingActivity.class);
        intent.putExtra("extra_show_type", 2);
        intent.putExtra("extra_week", week.week);
        intent.putExtra("extra_year", week.year);
        activity.startActivity(intent);
    }
}
