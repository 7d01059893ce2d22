/*
 * Supplies a lazily created main-thread Handler and posts runnables to it wrapped in SafeRunnable,
 * so an Exception from a task is printed instead of reaching the Looper. It also sets a label icon
 * from type and unit, and applies backgrounds across API levels.
 */
package com.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.as.treasure.snatch.shop.R;

public class UiHelper {

    /**
     * volatile makes the double-checked creation in ensureHandler sound: no thread can see a
     * Handler reference before the Handler is fully built.
     */
    private static volatile Handler handler;

    public static Handler getHandler() {
        ensureHandler();
        return handler;
    }

    /**
     * type 10 takes precedence over unit. Otherwise unit 0 shows the other label, and any other
     * combination hides the view with INVISIBLE, so it still takes up its space.
     */
    public static void setLabelIcon(Context context, ImageView view, int type, int unit) {
        if (type == 10) {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unit_10_label));
            view.setVisibility(View.VISIBLE);
        } else if (unit == 0) {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unit_0_label1));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * An exception from creating the handler or from posting is printed and dropped, and the
     * runnable is not scheduled.
     */
    public static void postDelayed(Runnable runnable, long delayTime) {
        try {
            ensureHandler();
            handler.postDelayed(new SafeRunnable(runnable), delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (UiHelper.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

}
