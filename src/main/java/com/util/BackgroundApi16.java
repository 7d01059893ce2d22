/*
 * Calls View.setBackground, the API 16 method, for BackgroundCompat to use on devices at that
 * level or higher.
 */
package com.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

@TargetApi(16)
class BackgroundApi16 {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
