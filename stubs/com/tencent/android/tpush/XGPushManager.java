// Stand-in for the Tencent XG push SDK's manager: there is no push service here, so registration
// and tags are only kept in memory (readable through getAccount/getTags). The test hooks
// pushTextMessage / clickNotification send the broadcasts the push service would send to the
// app's receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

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

    /** Test hook: the push service delivers a pass-through message to the app's push receiver. */
    public static void pushTextMessage(Context context, String content, String customContent) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("content", content).putExtra("custom_content", customContent));
    }

    /** Test hook: the push service reports a click (0) or clear (2) of one of its notifications. */
    public static void clickNotification(Context context, long actionType, String customContent) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("action_type", actionType).putExtra("custom_content", customContent));
    }
}
