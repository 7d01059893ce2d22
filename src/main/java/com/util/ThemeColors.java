package com.util;

import android.content.Context;
import android.content.res.ColorStateList;

import com.as.treasure.snatch.shop.R;

/**
 * Text colors of the app theme. The bottom tab labels are red when selected and grey otherwise.
 */
public class ThemeColors {
    private static final ThemeColors instance = new ThemeColors();

    public static ThemeColors getInstance() {
        return instance;
    }

    public ColorStateList getTextColor(Context context) {
        int selected = context.getResources().getColor(R.color.text_red_color);
        int normal = context.getResources().getColor(R.color.text_gray_color);
        return new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
                new int[] { selected, normal });
    }
}
