package com.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.shop.lottery.order.LotteryItem;
import com.data.repository.ShowDataManager;
import com.as.treasure.snatch.shop.R;

/**
 * 显示奖品加载任务
 */
class ShowPrizeLoadTask extends AsyncTask<Void, Void, LotteryItem> {
    final ShowPrizeActivity activity;
    
    ShowPrizeLoadTask(ShowPrizeActivity activity) {
        this.activity = activity;
    }

    protected LotteryItem loadPrize(Void... voids) {
        LotteryItem result = null;
        Session session = com.app.account.UserStorage.getSession(activity);
        // Skips the fetch and returns null when there is no session or when either id is still -1.
        if (session != null && activity.itemId != -1 && activity.showId != -1) {
            result = ShowDataManager.getInstance().fetchMyShowDetail(session, activity.showId, activity.itemId);
        }
        return result;
    }

    protected void onPrizeLoaded(LotteryItem item) {
        // Stored before the activity's callback runs, so both the field and the argument hold the
        // same value.
        activity.prizeItem = item;
        activity.onPrizeLoaded(item);
        if (item == null) {
            Toast.makeText(activity, R.string.get_show_prize_id_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected LotteryItem doInBackground(Void... params) {
        return loadPrize(params);
    }

    @Override
    protected void onPostExecute(LotteryItem result) {
        onPrizeLoaded(result);
    }
}
