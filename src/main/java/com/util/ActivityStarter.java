/*
 * Starts an activity for a given class, optionally carrying one Serializable payload under the
 * extra key "Extra". Both methods return without doing anything when the context or the class is
 * null.
 */
package com.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class ActivityStarter {

    public static void startActivity(Context context, Class cls) {
        if (context == null || cls == null) {
            return;
        }

        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void startActivityWithExtra(Context context, Class cls, Serializable serializable) {
        if (context == null || cls == null) {
            return;
        }

        Intent intent = new Intent(context, cls);
        intent.putExtra("Extra", serializable);
        context.startActivity(intent);
    }
}
