/*
 * Draws one dot per page of a ViewPager and marks the current page. setViewPager registers this
 * view as the pager's page change listener and as a data observer on the adapter the pager holds
 * at that moment. onPageSelected then moves currentPage and redraws. An adapter change forces a
 * new measure because the width depends on the page count. getPageCount reads the count from the
 * pager on each call, so measuring and drawing follow whatever adapter it holds.
 */
package com.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the pager it follows; the current page's dot is filled with the
 * fill color, the others with a translucent white.
 */
public class CirclePageIndicator extends View implements ViewPagerAware {

    private ViewPager viewPager;

    /**
     * Kept so the observer is unregistered from the same adapter it was registered on, even if the
     * old pager has been given another adapter since.
     */
    private PagerAdapter observedAdapter;

    private int currentPage;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot radius in pixels, 3 dp; every size and gap below is a multiple of it, e.g. 6 px at
     * density 2.
     */
    private final float radius;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The page count sets the width, so a data change needs a new measure as well as a
            // redraw.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x88FFFFFF);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Follows the pager's page changes and its adapter's data changes; the adapter must be set
     * on the pager first.
     */
    @Override
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager and adapter so that a second call does not leave the
        // view following two pagers.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            observedAdapter = adapter;
        }
        // Starts from the pager's current page instead of page 0.
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot is 2r wide and each gap between dots is 2r, plus 1 px; 3 pages at r = 6 px give
        // 36 + 24 + 1 = 61 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * 2 * radius + 1);
        // Leaves 2r of room above and below a dot of height 2r, so 6r in all, or 36 px at r = 6.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 4 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        // Dot centres are 4r apart and the row is centred: 3 pages, r = 6 and width 100 give step
        // 24, total 48, startX 26 and centres at 26, 50 and 74.
        float step = 4 * radius;
        float totalWidth = (count - 1) * step;
        float startX = (getWidth() - totalWidth) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
