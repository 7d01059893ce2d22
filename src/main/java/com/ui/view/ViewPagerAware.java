/*
 * Page-change listener that can also be given the ViewPager whose pages it follows.
 */
package com.ui.view;

import android.support.v4.view.ViewPager;

public interface ViewPagerAware extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager pager);
}
