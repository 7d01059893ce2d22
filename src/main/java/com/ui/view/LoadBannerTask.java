/*
 * Fetches scrolling notices and banners off the main thread, then hands them to the owning
 * LuckyBannerView on the main thread. The owner then restarts banner paging and, on the first load
 * only, starts the notice marquee.
 */
package com.ui.view;

import android.content.Context;
import android.os.AsyncTask;

import com.app.account.Banner;
import com.app.account.ScrollMessage;
import com.data.repository.ServerDataManager;

import java.util.List;

class LoadBannerTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private List notices;
	private List banners;
	final LuckyBannerView owner;
	
	LoadBannerTask(LuckyBannerView owner) {
		super();
		this.owner = owner;
		context = owner.getContext();
	}

	/**
	 * True only when the fetch returned nothing and the owner shows nothing yet. Only then are the
	 * bundled presets used, so a failed refresh keeps what is already on screen.
	 */
	private boolean bannersEmpty() {
		return (this.banners == null || this.banners.isEmpty()) && (owner.banners == null || owner.banners.isEmpty());
	}
	
	private boolean noticesEmpty() {
		return (this.notices ==  null || this.notices.isEmpty()) && owner.notices.isEmpty();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		notices = ServerDataManager.getInstance().getScrollingItems();
		if (noticesEmpty()) {
			notices = ScrollMessage.loadPreset(context);
		}
		banners = ServerDataManager.getInstance().getBanners();
		if (bannersEmpty()) {
			banners = Banner.loadPresetBanners(context);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.lastLoadTime = System.currentTimeMillis();
		
		// The marquee is started only when no notices were shown before this load. Later loads
		// just swap the queue contents under the running animation.
		boolean firstLoad = owner.notices.isEmpty();
		owner.notices.replaceAll(this.notices);
		if (firstLoad) {
			owner.startMarquee();
			owner.resumeMarquee();
		}
		if (this.banners != null) {
			owner.banners = this.banners;
		}
		
		// Paging restarts from the first banner after every load.
		owner.currentIndex = 0;
		owner.refreshBanners();
	}
}
