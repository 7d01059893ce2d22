/*
 * Background task that asks the server for the revealed round of one suggestion id. Back on the
 * main thread, it marks the item view's lottery as done, but only if the view still shows that id.
 */
package com.lorsalin.shop.countdown;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.app.account.LotteryRound;
import com.data.repository.ServerDataManager;

class FetchStatusTask extends AsyncTask {
    private String suggestionId;
    final RevealSuggestionItemView view;

    public FetchStatusTask(RevealSuggestionItemView view, String suggestionId) {
        this.view = view;
        this.suggestionId = suggestionId;
    }

    protected LotteryRound fetchStatus(Void... params) {
        ServerDataManager manager = ServerDataManager.getInstance();
        return manager.getRevealed(suggestionId);
    }

    protected void applyStatus(LotteryRound result) {
        // The view may be given another item while the request runs, so the id check keeps an old
        // result from landing on the new item; a null result leaves the item untouched.
        if (view.item != null && TextUtils.equals(suggestionId, view.item.id) && result != null) {
            view.item.winner = result;
            view.item.status = 4;
            String s = view.getResources().getString(R.string.finished);
            view.statusView.setText(s);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return fetchStatus((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyStatus((LotteryRound) result);
    }
}
