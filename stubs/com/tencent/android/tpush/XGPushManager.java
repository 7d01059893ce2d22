// Stand-in for the Tencent XG push SDK's manager: there is no push service here, so registration
// and tags are only kept in memory (readable through getAccount/getTags).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
    private static String account;
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static synchronized void registerPush(Context context) {
        account = null;
    }

    public static synchronized void registerPush(Context context, String account) {
        XGPushManager.account = account;
    }

    public static synchronized void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static synchronized void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    /** The account of the last registerPush call (null after registerPush(Context)). */
    public static synchronized String getAccount() {
        return account;
    }

    /** A copy of the tags currently set. */
    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<String>(tags);
    }
}
