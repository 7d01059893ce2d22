/*
 * Colors the first occurrence of a keyword inside a text and returns the result as a
 * SpannableString.
 */
package com.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class ColorSpanHelper {

    public static SpannableString highlightText(String text, String key, int color) {
        SpannableString spannableText = new SpannableString(text);
        int indexOfKeywords = text.indexOf(key);
        int rangeEnd = indexOfKeywords + key.length();
        // A missing key gives index -1, and an empty key gives index 0 with end 0, so both leave
        // the text unstyled. For example, "abcd" with "bc" colors positions 1 to 3.
        if (indexOfKeywords >= 0 && indexOfKeywords < rangeEnd) {
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(color);
            spannableText.setSpan(highlightSpan, indexOfKeywords, rangeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }
}
