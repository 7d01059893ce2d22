/*
 * Gates debug and info output on one static flag, while error output is never gated; every
 * formatting overload ends in log(tag, msg).
 */
package com.util;

import android.content.Context;
import android.util.Log;

/**
 * Debug log, on only in debuggable builds (set by init).
 */
public class Logger {
    /**
     * Starts true, so anything logged before init is written even in a release build.
     */
    private static boolean enabled = true;

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf writes a null message as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String format, Object... args) {
        // The string is formatted before the flag is checked, so a format that does not match its
        // arguments throws even when logging is off.
        log(tag, String.format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        log(tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(tag, format, args);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Object error) {
        if (error instanceof Throwable) {
            // A Throwable also hands its stack trace to Log.e.
            Log.e(tag, String.valueOf(error), (Throwable) error);
        } else {
            Log.e(tag, String.valueOf(error));
        }
    }
}
