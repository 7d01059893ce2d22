/*
 * Drives the shop app end to end under Robolectric: each test starts from the splash or from
 * AppDriver.startApp, lets main-thread work and loads run with AppDriver.settle, then checks the
 * screens asked to open, the views shown, toasts and dialogs. Robolectric records started screens
 * and services without running them, so the tests read the queued intents from the shadows and
 * build the next activity or service themselves where the flow must go on. Tests that change
 * shared state, such as StandInServer's latest version or the stored session, set or reset it
 * inside the test.
 */
package com.lorsalin.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.category.CategoryActivity;
import com.lorsalin.shop.message.CommandActivity;
import com.lorsalin.shop.message.MessageService;
import com.ui.activity.AboutActivity;
import com.ui.activity.DialogActivity;
import com.ui.activity.MessageActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Each test runs in a Robolectric sandbox, and the qualifier gives the app a tall 360 by 1000 dp
 * screen to lay out on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StartTest {

    /** The class of the first screen asked to open since the last call (without opening it). */
    private static String nextScreen(Activity from) {
        // Drains every queued start, so a later call sees only screens asked for after this one;
        // the intent kept is the one taken last, and null means nothing was queued.
        Intent first = null, intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            first = intent;
        }
        return first == null ? null : first.getComponent().getClassName();
    }

    /** Closes the main screen and runs the service it starts on the way out, as the system would. */
    private static void exitAndRunMessageService(MainActivity main) {
        // finish alone does not destroy the activity here, so onDestroy is called through the
        // instrumentation; the service it starts on the way out is then queued on the
        // application's shadow.
        main.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started IntentService, so the test creates it from the queued
        // intent and runs handleIntent on the test thread, then waits 3 s for what it started.
        Robolectric.buildIntentService(MessageService.class, service).create().handleIntent();
        AppDriver.settle(3000);
    }

    @Test
    public void splashLeadsToMainScreenWithGoodsFromTheServer() {
        MainActivity main = AppDriver.startApp();
        String shown = AppDriver.texts(main);
        // Polls up to 50 times with 200 ms of settling each, so the goods list gets about 10 s to
        // arrive; the assertion message is the whole screen text, showing what was there on
        // failure.
        for (int i = 0; i < 50 && !shown.contains("Smartphone 64G"); i++) {
            AppDriver.settle(200);
            shown = AppDriver.texts(main);
        }
        assertTrue(shown, shown.contains("Smartphone 64G"));
    }

    @Test
    public void firstRunGuidePagesPageOnAndTheLastOneOpensMain() {
        AppDriver.startBackEnd();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // After 1.2 s the first-run guide is up with four pages; 3 s more of settling must have
        // moved it on by itself from page 0 to page 1.
        AppDriver.settle(1200);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        AppDriver.settle(3000);
        assertEquals(1, pager.getCurrentItem());

        // Pages are found by their tag, which is their index; tapping page 1 must start nothing,
        // and nextScreen also drains the queue for the checks below.
        pager.findViewWithTag(1).performClick();
        AppDriver.settle(100);
        assertNull("a tap on an earlier page opens nothing", nextScreen(splash));

        // Jumps to the last page (index 3) without animation, so the tap below finds it at once;
        // only this page's tap opens MainActivity and finishes the splash.
        pager.setCurrentItem(3, false);
        AppDriver.settle(100);
        pager.findViewWithTag(3).performClick();
        AppDriver.settle(100);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());

        // Next launch: the logo, no guide, and the main screen after the stay time.
        Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // At 1 s the pager is gone and nothing has started; by 2 s MainActivity is queued, so the
        // logo's stay time falls between the two checks.
        AppDriver.settle(1000);
        assertEquals(View.GONE, again.findViewById(R.id.pager).getVisibility());
        assertNull(nextScreen(again));
        AppDriver.settle(1000);
        assertEquals(MainActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void startPageFromTheServerOpensItsCommandOnTapAndMainOnSkip() {
        // A full first launch and its MessageService run come before the splash under test, which
        // then shows the skip button.
        exitAndRunMessageService(AppDriver.startApp());

        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(1000);
        View skip = splash.findViewById(R.id.jump);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Tapping the start image finishes the splash and must have started MainActivity,
        // CommandActivity and AboutActivity, taken in this order.
        splash.findViewById(R.id.loading_img).performClick();
        assertTrue(splash.isFinishing());
        AppDriver.openStartedScreen(MainActivity.class);
        AppDriver.openStartedScreen(CommandActivity.class);
        AppDriver.openStartedScreen(AboutActivity.class);

        Activity splash2 = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(1000);
        splash2.findViewById(R.id.jump).performClick();
        // Skip gives a plain MainActivity intent: no action is set, unlike the launch through the
        // start image.
        Intent plain = shadowOf(splash2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        assertNull(plain.getAction());
        assertTrue(splash2.isFinishing());
    }

    @Test
    public void titleBarAndBottomTabsShowTheirScreens() {
        MainActivity main = AppDriver.startApp();
        // Drains what the start itself queued, so each nextScreen below sees only the screen its
        // tap opened.
        nextScreen(main);
        AppDriver.click(main, R.id.left_layout);
        assertEquals(CategoryActivity.class.getName(), nextScreen(main));
        AppDriver.click(main, R.id.my_message_layout);
        assertEquals(MessageActivity.class.getName(), nextScreen(main));
        // Each tab is a view id given as a string, also used as its fragment tag, paired with the
        // title it must set; 256 must show its fragment and the title "Results".
        String[][] tabs = {{"256", "Results"}, {"257", "Discover"}, {"258", "Cart"}, {"255", "Lucky Shop"}};
        for (String[] tab : tabs) {
            AppDriver.click(main, Integer.parseInt(tab[0]));
            assertTrue(tab[0], main.getSupportFragmentManager().findFragmentByTag(tab[0]).isVisible());
            assertEquals(tab[1], ((android.widget.TextView) main.findViewById(R.id.title)).getText().toString());
        }
        // The Me tab (259) hides the title frame, and its fragment replaces Lucky Shop (255) as
        // the visible one.
        AppDriver.click(main, 259);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("259").isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.top_frame).getVisibility());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("255").isVisible());
    }

    @Test
    public void extrasSelectTheTabAndTheSortTab() {
        AppDriver.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // extra_index picks the bottom tab by the same number its fragment uses as a tag.
        intent.putExtra("extra_index", 256);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.settle(1500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("256").isVisible());

        Intent order = new Intent(main, MainActivity.class);
        order.putExtra("extra_index", 255);
        order.putExtra("extra_order", 4);
        // The second intent goes to the running activity through onNewIntent; extra_order 4 picks
        // the sort for the Lucky Shop list.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, order);
        AppDriver.settle(2000);
        com.ui.discover.LuckyListFragment list =
                (com.ui.discover.LuckyListFragment) main.getSupportFragmentManager().findFragmentByTag("255");
        assertTrue(list.isVisible());
        // Sort 4 is "Price": the dearest goods comes first.
        String shown = AppDriver.texts(main);
        // The trailing newline makes each name match a whole line of the screen text, so a longer
        // name that starts the same cannot match instead.
        assertTrue(shown, shown.indexOf("Thin laptop\n") < shown.indexOf("Smartphone 64G\n"));
    }

    @Test
    public void backTwiceWithinASecondExits() {
        MainActivity main = AppDriver.startApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only toasts and keeps the screen; a second back 1.2 s later counts as a
        // new first press, and one 0.3 s after that finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        AppDriver.settle(1200);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("the window is over after a second", main.isFinishing());
        AppDriver.settle(300);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestGetsTheRegisterGuide() {
        // A fresh install: no session kept in memory by an earlier test's login.
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        // With the session cleared the user is a guest; after 4 s the main screen must have asked
        // for DialogActivity with dialog_type 3, where 0 would mean the extra was missing.
        MainActivity main = AppDriver.startApp();
        AppDriver.settle(4000);
        Intent dialog = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(3, dialog.getIntExtra("dialog_type", 0));
    }

    @Test
    public void launchCheckShowsTheUpdateDialogWhenTheServerHasANewerVersion() {
        AppDriver.startBackEnd();
        // Makes the server report version 99 named "9.9", so the launch check finds a newer
        // version; the finally block resets it even when an assertion fails.
        StandInServer.setLatestVersion(99, "9.9");
        try {
            AppDriver.startApp();
            // settleUntil must see a dialog appear; the dialog's message then has to name the new
            // version.
            assertTrue(AppDriver.settleUntil(() -> ShadowDialog.getLatestDialog() != null));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String text = shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
            assertTrue(text, text.contains("9.9"));
        } finally {
            StandInServer.setLatestVersion(0, "");
        }
    }
}
