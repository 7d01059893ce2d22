/*
 * Returns the target view's visible on-screen rectangle shifted so that it is relative to the
 * other view's visible top-left corner. Returns null if either view is null.
 */
package com.util;

import android.graphics.Rect;
import android.view.View;

public class ViewRectUtils {

    public static Rect getRelativeRect(View relativeView, View targetView) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        Rect targetRect = null;
        if (relativeView != null && targetView != null) {
            relativeView.getGlobalVisibleRect(rect1);
            targetView.getGlobalVisibleRect(rect2);
            // For example, relative visible at (100, 200) and target at (150, 260, 250, 300) give
            // (50, 60, 150, 100).
            targetRect = new Rect(rect2.left - rect1.left, rect2.top - rect1.top,
                    rect2.right - rect1.left, rect2.bottom - rect1.top);
        }
        return targetRect;
    }

}
