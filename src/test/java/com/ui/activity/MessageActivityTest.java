/*
 * Robolectric test of the message screen, run against StandInServer. Opened while logged out, the
 * screen first asks for a login. After a login and a paid top-up, the login result it gets back
 * makes it list the server's notices, and the main screen's badge shows. Tapping one notice opens
 * its text and marks only that notice read. Two back presses leave the screen, and the badge then
 * hides. After logging in again, a new message screen shows "Registered" but not "Top-up done".
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.app.account.Message2;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.NotificationManager2;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.tallatix.pay.PayApi;
import com.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Taps the message entry and checks that the started intent targets MessageActivity. The
     * activity is then built from that same intent, so it gets whatever extras the main screen put
     * in. The settle lets its first loads run before the caller inspects it.
     */
    private static ActivityController<MessageActivity> openMessages(MainActivity main) {
        AppDriver.click(main, R.id.my_message_layout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        AppDriver.settle(2000);
        return c;
    }

    /**
     * Gets a payment id for the session, submits an order of 20 with it, then has StandInServer
     * mark it paid. The test expects a "Top-up done" notice and a "Top-up of 20" text to come from
     * this.
     */
    private static void topUp(MainActivity main) {
        Session s = UserStorage.getSession(main);
        String payId = PayApi.fetchPayId(s, 7);
        PayApi.submitOrder(s, payId, 20, null, 0, 7, 0);
        assertTrue(StandInServer.markPaid(payId));
    }

    @Test
    public void messagesNeedLoginListServerNotificationsMarkReadAndClearTheBadge() {
        MainActivity main = ShowsTest.start();
        ActivityController<MessageActivity> c = openMessages(main);
        MessageActivity messages = c.get();
        // The intent of the login request is kept so that its result can be fed back to the same
        // request below.
        Intent login = shadowOf(messages).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AppDriver.logIn(main);
        topUp(main);
        // The login and the top-up both happen before the login result arrives, so the reload it
        // triggers already finds both notices on the server.
        shadowOf(messages).receiveResult(login, 4081, null);
        ShowsTest.until(() -> AppDriver.texts(messages).contains("Top-up done"));
        String shown = AppDriver.texts(messages);
        assertTrue(shown, shown.contains("Registered") && shown.contains("Top-up done"));
        ShowsTest.until(() -> main.findViewById(R.id.my_badge).getVisibility() == View.VISIBLE);

        ShowsTest.tap(messages.getWindow().getDecorView(), "Top-up done");
        assertTrue(AppDriver.texts(messages), AppDriver.texts(messages).contains("Top-up of 20 added to your balance"));
        // Only the tapped notice must now have status 1; every other stored notice keeps status 0.
        for (Message2 m : NotificationManager2.getInstance().loadNotifications(messages)) {
            assertEquals(m.title, "Top-up done".equals(m.title) ? 1 : 0, m.status);
        }
        // The first back press only leaves the opened notice; the second finishes the screen.
        messages.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(messages.isFinishing());
        messages.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(messages.isFinishing());
        // Destroying the screen returns control to the main screen, whose badge must then go to
        // GONE.
        c.pause().stop().destroy();
        ShowsTest.until(() -> main.findViewById(R.id.my_badge).getVisibility() == View.GONE);

        AppDriver.logIn(main);
        MessageActivity other = openMessages(main).get();
        ShowsTest.until(() -> AppDriver.texts(other).contains("Registered"));
        shown = AppDriver.texts(other);
        assertTrue(shown, shown.contains("Registered"));
        assertFalse(shown, shown.contains("Top-up done"));
    }
}
