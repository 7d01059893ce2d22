/*
 * Supplies the banner ViewPager with one full-size ImageView per banner, each wired to the owner's
 * shared banner click listener. setBanners must run before the pager asks for pages, because
 * instantiateItem reads both the banner list and the view list at the same position, while
 * getCount looks only at the banner list.
 */
package com.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.account.Banner;
import com.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter {
	private List banners;
	private List views;
	final LuckyBannerView owner;
	
	public BannerPagerAdapter(LuckyBannerView owner, Context context) {
		super();
		this.owner = owner;
	}
	
	/**
	 * A null or empty list is stored but leaves the previous views in place, and getCount then
	 * reports zero pages. Otherwise the views are rebuilt, so 3 banners give 3 new FIT_XY
	 * ImageViews.
	 */
	public void setBanners(List banners) {
		this.banners = banners;
		if (this.banners != null && !this.banners.isEmpty()) {
			if (this.views != null) {
				this.views.clear();
			}
			this.views = new ArrayList();
			for (int i = 0; i < this.banners.size(); i++) {
				ImageView v = new ImageView(owner.getContext());
				v.setOnClickListener(owner.bannerClickListener);
				v.setScaleType(ImageView.ScaleType.FIT_XY);
				views.add(v);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return banners == null ? 0 : banners.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	/**
	 * Adds the prebuilt view at child index 0 and loads the banner image into it each time the
	 * page is created. The view itself is returned as the page key, which isViewFromObject
	 * compares by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		ImageLoader.displayBannerImage(owner.getContext(), (ImageView) views.get(position), ((Banner) banners.get(position)).image);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
