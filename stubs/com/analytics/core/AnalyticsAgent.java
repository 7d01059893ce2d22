// Stand-in for the com.analytics.core analytics SDK: there is no analytics service here, so init
// does nothing.
package com.analytics.core;

import android.content.Context;

public class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
