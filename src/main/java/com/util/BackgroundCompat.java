/*
 * Sets a view's background on any API level. From API 16 up it goes through BackgroundApi16; below
 * that it uses the older setBackgroundDrawable.
 */
package com.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class BackgroundCompat {

    /**
     * api-16之前会调用View.setBackgroundDrawable，但View.setBackgroundDrawable在API-16中被废弃了
     * <p/>
     * api-16以上才会调用View.setBackground
     * <p/>
     * 直接调用View.setBackground会导致api-15甚至更低版本的设备不兼容报错
     */
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= 16) {
            BackgroundApi16.setBackground(view, background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
