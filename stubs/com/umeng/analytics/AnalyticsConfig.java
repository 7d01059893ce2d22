// Stand-in for the Umeng analytics SDK's configuration class: the settings are accepted and
// ignored (there is no analytics service here).
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }

    public static void enableEncrypt(boolean enabled) {
    }
}
