package com.util.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.app.account.Message2;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.NotificationManager2;
import com.util.Logger;

/**
 * Syncs the signed-in user's notifications from the server on a worker thread.
 * NotificationManager2 stores them and Message2.processMessages raises the badge and the in-app
 * dialogs. The buy, cart pay and charge screens start it after paying, MessageReceiver each time
 * the message alarm fires, and a push message through scheduleAlarm. Without a session it does
 * nothing.
 */
public class ClientAlarmService extends IntentService {

    public ClientAlarmService() {
        super("client alarm service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Session session = UserStorage.getSession(this);
        if (session != null) {
            NotificationManager2.getInstance().fetchNotifications(this, session, new ApiResponse());
        }
    }

    /**
     * A pushed message means the server holds news for this user: an alarm starts the sync right
     * away, so it runs even after the push receiver has returned. Request code 0 each time, so a
     * later push replaces a pending one.
     */
    public static void scheduleAlarm(Context context, Message2 message) {
        Logger.log("ClientAlarmService", "scheduleAlarm for command %s", message.command);
        Intent intent = new Intent(context, ClientAlarmService.class);
        PendingIntent pi = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
    }
}
