/*
 * Frame layout whose height follows its width. onMeasure takes the width the parent allows,
 * multiplies it by aspectRatio, then measures the children with both sizes fixed exactly. For
 * example, a ratio of 2 on a 300 px width gives a 600 px height.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Height divided by width; the default of 1 makes the view square.
     */
    private float aspectRatio = 1.0f;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getAspectRadio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take the default size first to learn the available width
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int measureWidth = getMeasuredWidth();
        // The cast truncates toward zero, so a width of 301 with a ratio of 0.5 gives a height of
        // 150.
        int measureHeight = (int) (measureWidth * aspectRatio);

        super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }

    /**
     * The new ratio is used on the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
