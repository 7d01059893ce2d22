package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.share.ShareActivity;
import com.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SettingActivityTest {

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void forgetOpened() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what opened before
        }
    }

    /** Taps the shown text, or the nearest clickable view around it; returns the first screen it opened. */
    private static Intent tap(Activity activity, String text) {
        forgetOpened();
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is not shown:\n" + AppDriver.texts(activity), view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
        return firstOpened();
    }

    /** The first screen asked to open since the last look. */
    private static Intent firstOpened() {
        Intent first = null, intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            first = intent;
        }
        return first;
    }

    private static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private static boolean settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppDriver.settle(200);
        }
        return done.getAsBoolean();
    }

    /** Starts the app, logs in and opens the settings from the profile tab. */
    private static SettingActivity openSettings() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        Intent intent = tap(main, "Settings");
        assertEquals(SettingActivity.class.getName(), screen(intent));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        AppDriver.settle(500);
        return settings;
    }

    private static int switchIcon(Activity settings) {
        ImageView icon = (ImageView) settings.findViewById(1).findViewById(R.id.function_image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity settings = openSettings();
        assertEquals(AboutActivity.class.getName(), screen(tap(settings, "Rules")));
        assertEquals(NewUserGuideActivity.class.getName(), screen(tap(settings, "Beginner's guide")));
        assertEquals(FAQActivity.class.getName(), screen(tap(settings, "FAQ")));
        assertEquals(UserProtocolActivity.class.getName(), screen(tap(settings, "User agreement")));
        Intent share = tap(settings, "Share with friends");
        assertEquals(ShareActivity.class.getName(), screen(share));
        assertEquals("Lucky Shop", share.getStringExtra("share_title"));
        assertTrue(share.getStringExtra("share_url"), share.getStringExtra("share_url").startsWith("http://www.shop.example/download?uid="));
        Intent mail = tap(settings, "Customer service email");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void notificationSwitchIsKept() {
        SettingActivity settings = openSettings();
        assertEquals(R.drawable.settings_switch_off, switchIcon(settings));
        tap(settings, "Notifications");
        assertEquals(R.drawable.settings_switch_on, switchIcon(settings));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.settings_switch_on, switchIcon(again));
        tap(again, "Notifications");
        assertEquals(R.drawable.settings_switch_off, switchIcon(again));
    }

    @Test
    public void updateCheckShowsTheNewVersionOrSaysThereIsNone() {
        SettingActivity settings = openSettings();
        assertTrue(AppDriver.texts(settings).contains("Check for updates\nVersion 1.0\n"));
        tap(settings, "Check for updates");
        assertTrue(settleUntil(() -> "You already have the latest version".equals(ShadowToast.getTextOfLatestToast())));

        StandInServer.setLatestVersion(99, "9.9");
        try {
            tap(settings, "Check for updates");
            assertTrue(settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(shadowOf((AlertDialog) dialog).getMessage().toString().contains("9.9"));
        } finally {
            StandInServer.setLatestVersion(0, "");
        }
    }

    @Test
    public void logOutAsksFirstThenEndsTheSession() {
        SettingActivity settings = openSettings();
        Session session = UserStorage.getSession(settings);

        tap(settings, "Log out");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Are you sure you want to log out?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        AppDriver.click(ask.findViewById(R.id.cancel));
        assertTrue("Stay closes the settings", settings.isFinishing());
        assertNotNull(UserStorage.getSession(settings));

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(again, "Log out");
        forgetOpened();
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AppDriver.settle(1000);
        assertNull(UserStorage.getSession(again));
        assertEquals(LoginActivity.class.getName(), screen(firstOpened()));
        assertFalse(again.findViewById(R.id.btn_logout).isShown());
        // The old token no longer works on the server.
        assertFalse(ShopApi.fetchUserInfo(session.getUserId(), session.getToken()).isSuccess());
    }
}
