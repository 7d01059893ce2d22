package com.util;

import android.content.res.Resources;

public class DimenUtil {
    /** Device pixels for a size in dp, rounded. */
    public static int dpToPx(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static int dp2px(double dp) {
        return dpToPx(dp);
    }
}
