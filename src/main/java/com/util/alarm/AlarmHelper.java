package com.util.alarm;

import android.content.Context;

/**
 * Keeps the application context for the app's alarms; ApplicationCore sets it at start.
 */
public class AlarmHelper {
    private static final AlarmHelper INSTANCE = new AlarmHelper();
    private Context context;

    public static AlarmHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
