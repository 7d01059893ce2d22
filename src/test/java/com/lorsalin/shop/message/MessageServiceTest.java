/*
 * Robolectric tests drive the app from its splash screen into the main screen, leave it, and then
 * run MessageService by hand as an IntentService, because Robolectric only records service starts.
 * The first test checks what one run stores in preferences, the quick-entry store and the
 * start-page JSON, the notification it posts and the alarm it sets. It then fires that alarm and
 * follows the notification back into the app. The second test varies the last-request time and the
 * login state to show which config source the service uses and how far ahead it schedules.
 */
package com.lorsalin.shop.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.LoadingActivity;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.quickentry.QuickEntryStore;
import com.data.repository.HttpRequester;
import com.data.repository.HttpResult;
import com.lorsalin.shop.startpage.StartPageUtils;
import com.ui.activity.SettingActivity;
import com.ui.activity.ShowsTest;
import com.ui.user.RegisterActivity;
import com.util.AppPreferences;
import com.util.alarm.ClientAlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    /**
     * One hour in milliseconds, used to bound alarm trigger times; for example 24 * HOUR is
     * 86,400,000 ms.
     */
    private static final long HOUR = 3600 * 1000L;

    /** AppDriver.startApp, keeping the main screen's controller so that the app can be left. */
    private static ActivityController<MainActivity> startApp() {
        ShowsTest.newProcess();
        AppDriver.startBackEnd();
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = null;
        // Polls the splash screen up to 300 times, settling 100 ms each time, so it waits at most
        // about 30 seconds of driven time for the next screen.
        for (int i = 0; i < 300 && next == null; i++) {
            AppDriver.settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The main screen is built from the very intent the splash screen started, so its extras
        // reach MainActivity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppDriver.settle(5000);
        // Drains the recorded register-guide start, so later reads of started activities on this
        // screen see only what the test itself triggers.
        shadowOf(c.get()).getNextStartedActivity();   // the register guide
        // The controller is returned rather than the activity so a caller can take the main screen
        // through pause, stop and destroy.
        return c;
    }

    /**
     * Depth-first search in child order that returns the first view whose id matches and which
     * isShown reports as visible, or null when none does.
     */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Consumes recorded service starts in order until one names the given class; every start
     * passed over, of any class, is dropped from the queue. Calling it twice for the same class
     * therefore needs two starts, and the test fails when the queue runs out.
     */
    private static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /**
     * Creates MessageService for the given intent and calls handleIntent directly, so the
     * service's work runs synchronously on the test thread.
     */
    private static void run(Intent service) {
        Robolectric.buildIntentService(MessageService.class, service).create().handleIntent();
    }

    @Test
    public void leavingTheAppRunsTheServiceThatStoresThePresetNotifiesAndSetsItsAlarm() {
        ActivityController<MainActivity> c = startApp();
        MainActivity main = c.get();
        AppDriver.click(main, 259);
        // The settings button is looked up among shown views only, not by a plain findViewById.
        AppDriver.click(shown(main.getWindow().getDecorView(), R.id.settings));
        SettingActivity settings = AppDriver.next(main);
        // The Notifications row is tapped before leaving; the later assertions expect a
        // notification to be posted.
        ShowsTest.tap(settings.getWindow().getDecorView(), "Notifications");

        // Taking the main screen through pause, stop and destroy leaves the app, which records the
        // service start that is picked up next.
        c.pause().stop().destroy();
        // now is read before the service runs, so the alarm window of 24 to 25 hours past it also
        // covers the time spent inside run.
        long now = System.currentTimeMillis();
        run(startedService(MessageService.class));

        Context app = RuntimeEnvironment.getApplication();
        assertEquals(3, AppPreferences.getScrollingStay(app));
        assertTrue(QuickEntryStore.loadContent(app).contains("Daily check-in"));
        // The page JSON must equal the data.pages array fetched directly from the same preset
        // endpoint.
        org.json.JSONObject preset = HttpRequester.getJson("https://www.service.example/api/v1/preset/", null, new HttpResult()).optJSONObject("data");
        assertEquals(preset.optJSONArray("pages").toString(), StartPageUtils.getPageJson(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the fixed id that the service posts it under.
        Notification n = shadowOf(nm).getNotification(20151208);
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));   // shown only in a channel of the app
        assertEquals("Your lucky number is waiting", shadowOf(n).getContentTitle());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 24 * HOUR && alarm.triggerAtTime < now + 25 * HOUR);

        // Firing the alarm must start both services; because startedService drops the starts it
        // passes over, MessageService's start has to be recorded before ClientAlarmService's.
        alarms.fireAlarm(alarm);
        AppDriver.settle(100);
        startedService(MessageService.class);
        startedService(ClientAlarmService.class);

        // The notification's content intent is replayed into a new MainActivity, which must start
        // CommandActivity; that screen is expected to finish at once and start the register
        // screen.
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        CommandActivity command = Robolectric.buildActivity(CommandActivity.class, AppDriver.startedScreen(CommandActivity.class)).setup().get();
        assertTrue(command.isFinishing());
        AppDriver.startedScreen(RegisterActivity.class);
    }
    @Test
    public void serviceFallsBackToTheStoredCopyThenTheAssetAndWaitsWhenNothingIsDue() {
        MainActivity main = startApp().get();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();

        MessageConfig2.setLastRequest(app, now);   // asked the server a moment ago, nothing stored
        // With a fresh last-request time and nothing stored, this run cannot use the server or a
        // stored copy.
        run(new Intent(app, MessageService.class));
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= now + 48 * HOUR);   // the asset's rule has ended

        // A last request of 0 makes the next run fetch from the server again, and notifications
        // are switched on so that its wake item is shown.
        MessageConfig2.setLastRequest(app, 0);
        AppPreferences.setNotifyEnabled(app, true);
        run(new Intent(app, MessageService.class));   // the server's preset, its wake item shown now
        run(new Intent(app, MessageService.class));   // within six hours: the stored copy
        // The upper bound uses the current time rather than now because the runs take time; the
        // lower bound allows up to an hour of that drift.
        long next = alarms.peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next > now + 23 * HOUR && next <= System.currentTimeMillis() + 24 * HOUR);

        AppDriver.logIn(main);   // a registered user with nothing bought: no wake item and no rule is due
        run(new Intent(app, MessageService.class));
        // Long.MAX_VALUE is the trigger time the test expects when nothing is due.
        assertEquals(Long.MAX_VALUE, alarms.peekNextScheduledAlarm().triggerAtTime);
    }
}
