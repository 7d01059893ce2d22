/*
 * Reads the history activity's records list on each call and binds each round's winner into a
 * reused or new GoodsDetailWinnerView.
 */
package com.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.LotteryRound;
import com.app.account.WinnerInfo;
import com.ui.view.GoodsDetailWinnerView;

/**
 * One row per past round of the goods: its winner, the winner's count, the reveal time and the
 * lucky number. The rows are the history activity's records list.
 */
class LuckyHistoryAdapter extends BaseAdapter {
    final LuckyHistoryActivity activity;

    LuckyHistoryAdapter(LuckyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when page 1 replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetailWinnerView view;
        if (convertView instanceof GoodsDetailWinnerView) {
            view = (GoodsDetailWinnerView) convertView;
        } else {
            view = new GoodsDetailWinnerView((Context) activity);
        }
        // Every record is cast to LotteryRound, so the list must hold only those.
        LotteryRound round = (LotteryRound) getItem(position);
        WinnerInfo winner = round.winner;
        // Rounds with a null winner are not bound.
        if (winner != null) {
            view.bind(winner.avatar, winner.nickName, winner.address, winner.userId, winner.numCount,
                    round.revealTime, round.luckyNumber);
        }
        return view;
    }
}
