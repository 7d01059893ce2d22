package com.ui.view;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.as.treasure.snatch.shop.R;
import com.data.manager.ItemDetailCache;
import com.app.account.LotteryRound;
import com.data.repository.ServerDataManager;

/**
 * Loads the revealed round for one item once its countdown ends. It tries ItemDetailCache first,
 * then the server, off the UI thread.
 */
class ResultLoadTask extends AsyncTask<Integer, Integer, LotteryRound> {

	final CountdownItemView owner;

	private String itemId;

	/**
	 * @param itemId
	 *            物品id
	 */
	public ResultLoadTask(CountdownItemView view, String itemId) {
		owner = view;
		this.itemId = itemId;
	}

	/**
	 * Runs on a background thread and returns null if neither source has the round.
	 */
	@Override
	protected LotteryRound doInBackground(Integer... params) {
		LotteryRound result = null;
		// 1。查找本地数据
		ItemDetailCache cache = ItemDetailCache.getInstance();
		result = cache.get(itemId);

		if (null == result) {
			// 2.本地找不到数据，则从服务器获取
			ServerDataManager manager = ServerDataManager.getInstance();
			result = manager.getRevealed(itemId);
		}
		return result;
	}

	/**
	 * Runs on the UI thread. A null result or a term of 0 leaves the end text showing at 24 sp.
	 * Otherwise the matching item is marked status 4, given the round as winner and rebound. If
	 * neither slot matches itemId, only the cache is updated.
	 */
	@Override
	protected void onPostExecute(LotteryRound result) {
		if (result == null || result.term == 0) {
			if (owner.firstItem != null && itemId == owner.firstItem.id) {
				Resources res = owner.getResources();
				String start = res.getString(R.string.main_item_progress_end_text);
				owner.timeText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				owner.timeText1.setText(start);
				owner.timerLayout1.setVisibility(View.VISIBLE);
			} else if (owner.secondItem != null && itemId == owner.secondItem.id) {
				Resources res = owner.getResources();
				String start = res.getString(R.string.main_item_progress_end_text);
				owner.timeText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				owner.timeText2.setText(start);
				owner.timerLayout2.setVisibility(View.VISIBLE);
			}
		} else {
			// The cache entry is keyed by itemId, the key doInBackground looks up.
			// 缓存数据
			ItemDetailCache.getInstance().put(itemId, result);

			// 4：已揭晓
			if (owner.firstItem != null && itemId == owner.firstItem.id) {
				owner.firstItem.status = 4;
				owner.firstItem.winner = result;
				owner.bindFirstResult(owner.firstItem);
			} else if (owner.secondItem != null && itemId == owner.secondItem.id) {
				owner.secondItem.status = 4;
				owner.secondItem.winner = result;
				owner.bindSecondResult(owner.secondItem);
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
