package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The clear area of a guide overlay that stands over the guided control; a tap on it goes to the
 * target click listener.
 */
public class GuideTargetView extends FrameLayout {

    public GuideTargetView(Context context) {
        super(context);
    }

    public GuideTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTargetClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
