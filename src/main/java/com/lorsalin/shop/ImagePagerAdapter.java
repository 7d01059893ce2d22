/*
 * Feeds a ViewPager with one ImageView per int image id passed to setImageIds, and starts a
 * BitmapLoadTask for a page each time that page is instantiated. setImageIds has to run before the
 * pager asks for pages, because it builds the view list that instantiateItem and destroyItem index
 * by position. Each view is tagged with its position and sends its clicks to this adapter. A click
 * on the last page asks the loading activity to jump to the main screen and records that the
 * splash was shown.
 */
package com.lorsalin.shop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.BitmapLoadTask;

import java.util.ArrayList;
import java.util.List;

class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
	private int[] imageIds;
	private List imageViews;
	private Context context;

	final LoadingActivity activity;

	public ImagePagerAdapter(LoadingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) imageViews.get(position));
	}

	@Override
	public int getCount() {
		// This is zero until setImageIds gets a non-null array, so the pager shows no pages before
		// then.
		return imageIds == null ? 0 : imageIds.length;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		((ViewPager) container).addView((View) imageViews.get(position), 0);

		BitmapLoadTask task = new BitmapLoadTask((ImageView) imageViews.get(position), context);
		// A new load task starts on every instantiation, so a page that the pager destroys and
		// recreates loads its bitmap again.
		task.execute(new Integer[]{imageIds[position]});
		return imageViews.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == obj;
	}

	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof Integer) {
			int pos = (Integer) tag;
			// With three images only the view tagged 2 triggers the jump, and clicks on pages 0
			// and 1 do nothing.
			if (pos == imageIds.length - 1) {
				/*
				 * 마지막 화면에서 뀨짝 클릭
				 */
				activity.scheduleMainJump(0);

				AppPreferences.markSplashShown(activity);
				AnalyticsEvents.logLastSplashClick(activity);
			}
		}
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
		if (this.imageIds != null) {
			if (imageViews != null) {
				imageViews.clear();
			}
			// Views are added in index order, so list position i always matches imageIds[i].
			imageViews = new ArrayList();
			for (int i = 0; i < this.imageIds.length; i++) {
				ImageView imageView = new ImageView(this.context);

				imageViews.add(imageView);
				// The tag is the boxed index that onClick reads back to find the last page.
				imageView.setTag(i);
				imageView.setOnClickListener(this);
			}
		}
	}
}
