/*
 * Robolectric tests of the settings screen, each reached through openSettings after a login on a
 * 360 by 1000 dp screen. They check which screen or intent each row starts. They check that the
 * notification switch keeps its state in a new instance. They check that the update check shows a
 * toast or a dialog depending on the version StandInServer reports. Finally, they check that
 * logging out asks first, then clears the stored session and makes the old token fail on the
 * server.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SettingActivityTest {

    /**
     * Names what an intent opens: its component class when it has one, else its action (as for the
     * mail intent), and null for no intent at all.
     */
    private static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Starts the app, logs in and opens the settings from the profile tab. */
    private static SettingActivity openSettings() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        // The intent the tap started is reused to build SettingActivity, so the activity gets the
        // same extras it would get in the app.
        Intent intent = AppDriver.screenStartedByTapping(main, "Settings");
        assertEquals(SettingActivity.class.getName(), screen(intent));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        AppDriver.settle(500);
        return settings;
    }

    /**
     * Reads the resource id the drawable of function_image was created from, taken inside the view
     * with id 1. The tests expect this icon to flip when "Notifications" is tapped.
     */
    private static int switchIcon(Activity settings) {
        ImageView icon = (ImageView) settings.findViewById(1).findViewById(R.id.function_image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity settings = openSettings();
        assertEquals(AboutActivity.class.getName(), screen(AppDriver.screenStartedByTapping(settings, "Rules")));
        assertEquals(NewUserGuideActivity.class.getName(), screen(AppDriver.screenStartedByTapping(settings, "Beginner's guide")));
        assertEquals(FAQActivity.class.getName(), screen(AppDriver.screenStartedByTapping(settings, "FAQ")));
        assertEquals(UserProtocolActivity.class.getName(), screen(AppDriver.screenStartedByTapping(settings, "User agreement")));
        Intent share = AppDriver.screenStartedByTapping(settings, "Share with friends");
        assertEquals(ShareActivity.class.getName(), screen(share));
        assertEquals("Lucky Shop", share.getStringExtra("share_title"));
        // Only the prefix is compared, because the value after uid= depends on the logged-in user.
        assertTrue(share.getStringExtra("share_url"), share.getStringExtra("share_url").startsWith("http://www.shop.example/download?uid="));
        Intent mail = AppDriver.screenStartedByTapping(settings, "Customer service email");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void notificationSwitchIsKept() {
        SettingActivity settings = openSettings();
        // The switch starts off. One tap turns it on, and a fresh SettingActivity built without an
        // intent must read the on state back. Tapping it there again turns it off.
        assertEquals(R.drawable.settings_switch_off, switchIcon(settings));
        AppDriver.screenStartedByTapping(settings, "Notifications");
        assertEquals(R.drawable.settings_switch_on, switchIcon(settings));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.settings_switch_on, switchIcon(again));
        AppDriver.screenStartedByTapping(again, "Notifications");
        assertEquals(R.drawable.settings_switch_off, switchIcon(again));
    }

    @Test
    public void updateCheckShowsTheNewVersionOrSaysThereIsNone() {
        SettingActivity settings = openSettings();
        // The row text carries the current version. With StandInServer's default, the check ends
        // in the up-to-date toast.
        assertTrue(AppDriver.texts(settings).contains("Check for updates\nVersion 1.0\n"));
        AppDriver.screenStartedByTapping(settings, "Check for updates");
        assertTrue(AppDriver.settleUntil(() -> "You already have the latest version".equals(ShadowToast.getTextOfLatestToast())));

        // A server version of 99 ("9.9") makes the check open an AlertDialog that names it. The
        // finally block resets the server so later tests see the default again.
        StandInServer.setLatestVersion(99, "9.9");
        try {
            AppDriver.screenStartedByTapping(settings, "Check for updates");
            assertTrue(AppDriver.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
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
        // Kept before logging out so its token can be tried against the server at the end.
        Session session = UserStorage.getSession(settings);

        AppDriver.screenStartedByTapping(settings, "Log out");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Are you sure you want to log out?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Cancelling keeps the session, yet, as asserted, it still finishes this settings screen.
        AppDriver.click(ask.findViewById(R.id.cancel));
        assertTrue("Stay closes the settings", settings.isFinishing());
        assertNotNull(UserStorage.getSession(settings));

        // A second screen is built because the first one is already finishing.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppDriver.screenStartedByTapping(again, "Log out");
        // Drops the screens recorded so far, so that firstStartedScreen below sees only what the
        // confirmed logout starts.
        AppDriver.forgetStartedScreens();
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AppDriver.settle(1000);
        assertNull(UserStorage.getSession(again));
        assertEquals(LoginActivity.class.getName(), screen(AppDriver.firstStartedScreen()));
        // With no session left, the logout button must no longer be shown on the screen.
        assertFalse(again.findViewById(R.id.btn_logout).isShown());
        // The old token no longer works on the server.
        assertFalse(ShopApi.fetchUserInfo(session.getUserId(), session.getToken()).isSuccess());
    }
}
