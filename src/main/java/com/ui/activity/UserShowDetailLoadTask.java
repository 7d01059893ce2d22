package com.ui.activity;

import android.os.AsyncTask;

import com.app.account.Session;
import com.shop.lottery.order.LotteryItem;
import com.shop.lottery.order.ProductItem;
import com.data.repository.ShowDataManager;

import java.util.List;

/**
 * 用户晒单详情加载任务
 */
class UserShowDetailLoadTask extends AsyncTask<Integer, Integer, LotteryItem> {
    final UserShowDetailActivity activity;

    UserShowDetailLoadTask(UserShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected LotteryItem loadPrizeInfo(Integer... params) {
        Session session = com.app.account.UserStorage.getSession(activity);
        // The lookup runs only for an id of 0 or below with showNewest set; a positive id is
        // fetched directly.
        if (activity.showId <= 0L && activity.showNewest) {
            List<ProductItem> shows = ShowDataManager.getInstance().fetchMyShows(0, session, null);
            if (shows != null && !shows.isEmpty()) {
                for (ProductItem show : shows) {
                    if (show.status == ProductItem.FLAG_FOUR) {
                        // Writes the id onto the activity from the background thread, and the
                        // first match wins.
                        activity.showId = show.id;
                        break;
                    }
                }
            }
        }
        // If no show matched, the id stays as it was and is still fetched.
        return ShowDataManager.getInstance().fetchShow(session, activity.showId);
    }

    protected void onPrizeInfoLoaded(LotteryItem result) {
        activity.bindItem(result);
        super.onPostExecute(result);
    }

    @Override
    protected LotteryItem doInBackground(Integer... params) {
        return loadPrizeInfo(params);
    }

    @Override
    protected void onPostExecute(LotteryItem result) {
        onPrizeInfoLoaded(result);
    }
}
