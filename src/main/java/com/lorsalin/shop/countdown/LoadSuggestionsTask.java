/*
 * Background task that fetches the finished list for a RevealSuggestionView and fills its three
 * tiles from it. While the owner is attached, it also schedules the next reload.
 */
package com.lorsalin.shop.countdown;

import android.os.AsyncTask;
import android.os.Handler;

import com.app.account.Lottery;
import com.data.repository.ServerDataManager;
import com.util.UiHelper;

import java.util.List;

class LoadSuggestionsTask extends AsyncTask {
    final RevealSuggestionView owner;

    LoadSuggestionsTask(RevealSuggestionView owner) {
        this.owner = owner;
    }

    protected List loadSuggestions(Void... params) {
        ServerDataManager manager = ServerDataManager.getInstance();
        return manager.getFinishedList(0, null);
    }

    protected void applyList(List result) {
        owner.items = result;
        // A null list or one with fewer than three entries leaves the tiles as they were; entries
        // past the third are not shown.
        if (result != null && result.size() >= 3) {
            owner.itemLeft.setItem((Lottery) result.get(0));
            owner.itemMiddle.setItem((Lottery) result.get(1));
            owner.itemRight.setItem((Lottery) result.get(2));
        }
        Handler handler = UiHelper.getHandler();
        // Removing the callback first keeps at most one reload pending. The 180000 ms delay is
        // three minutes.
        handler.removeCallbacks(owner.refreshRunnable);
        if (owner.attached) {
            handler.postDelayed(owner.refreshRunnable, 180000L);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return loadSuggestions((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyList((List) result);
    }
}
