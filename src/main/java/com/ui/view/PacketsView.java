package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

/**
 * The red packet picture of a coupon row, showing its value. A usable (opened) packet is red, an
 * unusable one grey.
 */
public class PacketsView extends TextView {

    private boolean opened = true;

    public PacketsView(Context context) {
        this(context, null);
    }

    public PacketsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setTextColor(getResources().getColor(R.color.white));
        setPacketsEnable(true);
    }

    public void setPacketsEnable(boolean enable) {
        opened = enable;
        setBackgroundColor(getResources().getColor(enable ? R.color.text_red_color : R.color.text_gray_color));
    }

    public boolean isPacketsOpened() {
        return opened;
    }
}
