/*
 * Treats null, the empty string and the literal text "null" in any letter case as empty.
 */
package com.util;

import android.text.TextUtils;

public class StringChecker {

    /**
     * 判断字符串是不是空字符串或者是null字符串
     */
    public static boolean isEmptyOrNull(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }
}
