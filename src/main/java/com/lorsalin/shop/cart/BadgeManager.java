/*
 * Keeps badge (tips) views up to date for named keys. Views register under a key and are held
 * weakly in per-key SparseArrays. Refresh requests go as messages to a handler on a dedicated
 * HandlerThread. Each badge text is passed to UiHelper.post as a TipsViewUpdateTask, which shows,
 * hides or sets the matching views. A fixed set of keys have their own sources; all other keys
 * read from counts and aliases maps parsed from JSON. Most refreshers do nothing until attach or
 * register has supplied a Context.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.as.treasure.snatch.shop.R;
import com.app.account.CategoryList;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.PagedResult;
import com.data.repository.ProfileManager;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.util.AppPreferences;
import com.util.UiHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONObject;

public class BadgeManager implements TipsSelectListener, Observer{
	
	private static final BadgeManager instance = new BadgeManager();
	private Context appContext;
	
	private TipsMessageHandler handler;

	/**
	 * 以 key 来对应和页面关联，每个页面持有一个自己得到 id，和它人区分
	 */
	Map tipsViews = new HashMap();
	Map tipCache = new HashMap();
	
	/**
	 * Badge counts by key, filled by loadCounts; a positive count shows as its number, zero or
	 * less hides the badge.
	 */
	private Map counts = new HashMap();
	/**
	 * Maps a key to another key whose entry in counts it displays, used when the key has no count
	 * of its own.
	 */
	private Map aliases = new HashMap();
	
	/**
	 * Set the first time refreshKey handles a key without a dedicated source, once the stored maps
	 * are loaded; never reset here.
	 */
	private boolean initialized;
	
	public static BadgeManager getInstance() {
		return instance;
	}
	
	private BadgeManager(){
		HandlerThread thread = new HandlerThread("tips work thread");
		thread.start();
		handler = new TipsMessageHandler(this, thread.getLooper());
		
		//add user change listener
		UserManager.getInstance().addObserver(this);
	}
	
	public void refreshAll() {
		applyCounts();
		applyAliases();
	}
	
	/**
	 * A key without a dedicated source is answered from counts, or through aliases when it has no
	 * count. The first such key instead loads both maps from preferences and calls refreshAll.
	 * Example: aliases {"msg":"inbox"} and counts {"inbox":3} make refreshKey("msg") show "3". A
	 * count of 0 hides the badge, and a key in neither map leaves its views untouched.
	 */
	final void refreshKey(String tipsKey) {
		if ("cart".equals(tipsKey)) {
			refreshCart();
		} else if ("packets".equals(tipsKey)) {
			refreshPackets();
		} else if ("discover".equals(tipsKey)) {
			refreshDiscover();
		} else if ("rebate_notice".equals(tipsKey)) {
			refreshRebateNotice();
		} else if ("remote_tips".equals(tipsKey)) {
			fetchRemoteTips();
		} else if ("integration".equals(tipsKey)) {
			refreshIntegration();
		} else if (appContext != null) {
			if (!initialized) {
				loadCounts(AppPreferences.getTipsValue(appContext));
				loadAliases(AppPreferences.getTipsKey(appContext));
				initialized = true;
				refreshAll();
			} else {
				Integer value = (Integer) counts.get(tipsKey);
				if (null == value) {
					String key2 = (String) aliases.get(tipsKey);
					if (key2 != null) {
						value = (Integer) counts.get(key2);
					}
				}
				if (value != null) {
					if (value.intValue() > 0) {
						updateTip(tipsKey, String.valueOf(value));
					} else {
						updateTip(tipsKey, null);
					}
				}
			}
		}
	}
	
	private void refreshIntegration() {
		if (appContext != null) {
			CategoryList profile = ProfileManager.getInstance().getProfile();
			if (profile != null) {
				String format = appContext.getResources().getString(R.string.my_integration_format);
				String value = String.format(format, profile.total);
				updateTip("integration", value);
			} else {
				updateTip("integration", null);
			}
		}
	}

	/**
	 * Empty input hides every aliased key and empties the map. Otherwise JSON entries are merged
	 * in, overwriting equal keys and keeping the rest. A parse error is printed and leaves the map
	 * unchanged.
	 */
	public final void loadAliases(String jsonStr) {
		try {
			if (TextUtils.isEmpty(jsonStr)){
				Set keys = aliases.keySet();
				for (Object k : keys) {
					updateTip((String)k, null);
				}
				aliases.clear();
			} else{
				JSONObject json = new JSONObject(jsonStr);
				for (Iterator iter = json.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					String alias = json.optString(key);
					aliases.put(key, alias);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void fetchRemoteTips() {
		if (appContext != null) {
			ServerDataManager.getInstance().syncTips(appContext);
		}
	}
	
	/**
	 * Same clear-or-merge rules as loadAliases; optInt yields 0 for a non-numeric value, so that
	 * key will hide its badge.
	 */
	public final void loadCounts(String jsonStr) {
		try {
			if (TextUtils.isEmpty(jsonStr)){
				Set keys = counts.keySet();
				for (Object k : keys) {
					updateTip((String)k, null);
				}
				counts.clear();
			} else{
				JSONObject json = new JSONObject(jsonStr);
				for (Iterator iter = json.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					int value = json.optInt(key);
					counts.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refreshRebateNotice() {
		if (appContext != null) {
			int num = AppPreferences.getRebateNotice(appContext);
			if (num > 0) {
				updateTip("rebate_notice", String.valueOf(num));
			} else {
				updateTip("rebate_notice", null);
			}
		}
	}
	
	private void refreshDiscover() {
		if (appContext != null) {
			int num = AppPreferences.getDiscoveryTips(appContext);
			if (num > 0) {
				updateTip("discover", String.valueOf(num));
			} else {
				updateTip("discover", null);
			}
		}
	}
	
	private void refreshCart() {
		if (appContext != null) {
			CartDataManager.getInstance().scheduleRefresh(appContext, 0L, false);
		}
	}
	
	/**
	 * Shows the number of coupons on the first page for the signed-in user. result is read right
	 * after loadMoreCoupons returns, so that call must have filled it. No session, an empty user
	 * id or token, or size 0 hides the badge.
	 */
	private void refreshPackets() {
		if (appContext != null) {
			Session session = UserStorage.getSession(appContext);
			if (session == null) {
				updateTip("packets", null);
				return;
			}
			
			String userId = session.getUserId();
			String token = session.getToken();
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
				PagedResult result = new PagedResult();
				result.page = 1;
				ShopApi.loadMoreCoupons(userId, token, result);
				if (result.size > 0) {
					String format = appContext.getResources().getString(R.string.packets_tips_format);
					String tmp = String.format(format, result.size);
					updateTip("packets", tmp);
				} else {
					updateTip("packets", null);
				}
			} else {
				updateTip("packets", null);
			}
		}
	}
	
	public void attach(Context context){
		appContext = context.getApplicationContext();
		postRefresh("remote_tips");
	}

	@Override
	public void onSelectChanged(TipsView tv, boolean selected) {
		
	}

	/**
	 * Views are stored under their hashCode as weak references, so a collected view drops out on
	 * the next update for its key. Registering also replaces appContext and queues a refresh so
	 * the new view gets its current badge.
	 */
	public void register(TipsView tipsView) {
		if (tipsView != null) {
			tipsView.setOnSelectListener(this);
			appContext = tipsView.getContext().getApplicationContext();
			
			String key = tipsView.getTipsKey();
			if (!TextUtils.isEmpty(key)) {
				SparseArray views = (SparseArray) tipsViews.get(key);
				if (null == views) {
					views = new SparseArray();
					tipsViews.put(key, views);
				}
				views.put(tipsView.hashCode(), new WeakReference(tipsView));
				postRefresh(key);
			}
		}
	}

	/**
	 * The three post methods differ only in message code 1, 2 or 3; each sends the key as msg.obj
	 * to the worker handler.
	 */
	public void postRefresh(String key) {
		Message msg = handler.obtainMessage();
		msg.obj = key;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Views are not touched here; a null or empty value hides the badge when the task runs.
	 */
	public void updateTip(String key, String value) {
		UiHelper.post(new TipsViewUpdateTask(this, key, value));
	}

	public void applyCounts() {
		for (Object entry : counts.entrySet()) {
			Map.Entry pair = (Map.Entry) entry;
			String key = (String) pair.getKey();
			Integer value = (Integer) pair.getValue();
			if (value.intValue() > 0) {
				updateTip(key, String.valueOf(value));
			} else {
				updateTip(key, null);
			}
		}
	}

	public void unregister(TipsView tipsView) {
		if (tipsView != null) {
			tipsView.setOnSelectListener(null);
			String key = tipsView.getTipsKey();
			if (!TextUtils.isEmpty(key)) {
				SparseArray views = (SparseArray) tipsViews.get(key);
				if (views != null) {
					views.remove(tipsView.hashCode());
				}
			}
		}
	}

	public void postRefreshNow(String key) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = key;
		handler.sendMessage(msg);
	}

	public void applyAliases() {
		for (Object entry : aliases.entrySet()) {
			Map.Entry pair = (Map.Entry) entry;
			String key = (String) pair.getKey();
			String value = (String) pair.getValue();
			Integer count = (Integer) counts.get(value);
			if (count != null) {
				if (count.intValue() > 0) {
					updateTip(key, String.valueOf(count));
				} else {
					updateTip(key, null);
				}
			}
		}
	}

	public void postReset(String key) {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.obj = key;
		handler.sendMessage(msg);
	}

	/**
	 * Any UserManager notification, whatever its data, queues a cart refresh.
	 */
	@Override
	public void update(Observable observable, Object data) {
		postRefresh("cart");
	}
}
