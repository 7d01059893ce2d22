/*
 * Pager adapter for the detail view's image gallery. setImages builds one ImageView per URL,
 * instantiateItem adds that view to the pager and loads its image, and destroyItem removes it. The
 * view itself serves as the page key.
 */
package com.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    final LuckyItemDetailView owner;

	private List imageViews;
	private String[] images;

	public ImagePagerAdapter(LuckyItemDetailView owner, Context context) {
		this.owner = owner;
	}

	public void setImages(String[] imgs) {
		images = imgs;
		// A null array keeps the old views but makes getCount report zero pages.
		if (images != null) {
			if (imageViews != null) {
				imageViews.clear();
			}
			imageViews = new ArrayList();
			for (int i = 0; i < images.length; i++) {
				imageViews.add(new ImageView(owner.getContext()));
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) imageViews.get(position));
	}

	@Override
	public int getCount() {
		if (images == null) {
			return 0;
		}
		return images.length;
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
		// The image is loaded again each time a page is instantiated, since destroyItem only
		// detaches the view.
		ImageLoader.loadImage(owner.getContext(), (ImageView) imageViews.get(position), images[position]);
		return imageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page's ImageView as its
		// key.
		return view == object;
	}

}
