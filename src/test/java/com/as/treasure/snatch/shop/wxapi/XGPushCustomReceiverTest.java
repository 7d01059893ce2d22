/*
 * Drives a pushed pass-through message end to end: from the main screen a user logs in, a JSON
 * message whose command holds a title and a link is pushed, then the test checks the invitation
 * dialog, the browser screen its Join button opens, and the immediate alarm that starts
 * ClientAlarmService, whose run must store the notifications and raise the badge.
 */
package com.as.treasure.snatch.shop.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.data.repository.NotificationManager2;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.tencent.android.tpush.XGPushManager;
import com.ui.activity.DialogActivity;
import com.ui.activity.ShowsTest;
import com.ui.browser.BrowserActivity;
import com.util.alarm.ClientAlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class XGPushCustomReceiverTest {

    @Test
    public void aPassThroughMessageRunsItsCommandAndTheMessageSyncThatFollowsStoresTheNotifications() {
        MainActivity main = ShowsTest.start();
        AppDriver.logIn(main);
        XGPushManager.pushTextMessage(main, "",
                "{\"title\":\"Spring party\",\"content\":\"Join us\",\"command\":\"20#Spring party#http://www.shop.example/party\"}");
        // Runs 500 ms of virtual main-thread time so the receiver's work, the dialog request and
        // the alarm registration all take place.
        AppDriver.settle(500);

        // The dialog is built from the intent the app asked to start, because Robolectric does not
        // launch activities by itself.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, AppDriver.startedScreen(DialogActivity.class)).setup().get();
        assertTrue(ShowsTest.find(ShowsTest.dialog(), "You are invited to join: Spring party") != null);
        ShowsTest.tap(ShowsTest.dialog(), "Join");
        assertTrue(dialog.isFinishing());
        Intent browser = AppDriver.startedScreen(BrowserActivity.class);
        assertEquals("http://www.shop.example/party", browser.getStringExtra("BrowserActivity.KEY_URL"));

        // peekNextScheduledAlarm reads the earliest alarm without removing it; its pending
        // intent's saved intent names the service.
        ShadowAlarmManager.ScheduledAlarm sync = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(ClientAlarmService.class.getName(), shadowOf(sync.operation).getSavedIntent().getComponent().getClassName());
        // A trigger time not later than now means the sync was set to run at once.
        assertTrue(sync.triggerAtTime <= System.currentTimeMillis());
        // Runs the service's onHandleIntent directly on this thread with the alarm's intent,
        // standing in for the alarm firing.
        Robolectric.buildIntentService(ClientAlarmService.class, shadowOf(sync.operation).getSavedIntent()).create().handleIntent();
        // After the sync, the first stored notification must be titled Registered and the badge
        // flag set.
        assertEquals("Registered", NotificationManager2.getInstance().loadNotifications(main).get(0).title);
        assertTrue(NotificationManager2.getInstance().getBadgeFlag(main));
    }
}
