/*
 * Feeds command strings straight to CommandUtil.dispatchCommand and checks which screen, if any,
 * each one starts, along with the extras it passes. A command is a number, optionally followed by
 * #-separated arguments. Commands that lack required arguments, have a non-numeric code or use an
 * unknown number start nothing. Some commands depend on login state, so 23, 31 and the two-URL
 * form of 11 are checked both before and after logging in.
 */
package com.lorsalin.shop.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.account.Lottery;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.ShowsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommandUtilTest {

    /** Runs the command and returns the screen it started (null: none). */
    private static Intent run(MainActivity main, String command) {
        // Clears earlier started intents, dispatches with a fixed title, and after 1 s returns the
        // first screen started, or null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        CommandUtil.dispatchCommand(main, command, "A title");
        AppDriver.settle(1000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void opens(MainActivity main, String command, String screen) {
        Intent intent = run(main, command);
        // The command is the assertion message, so a failing table row names itself.
        assertEquals(command, screen, intent == null ? null : intent.getComponent().getClassName());
    }

    @Test
    public void eachCommandOpensItsScreenAndIncompleteOrUnknownOnesDoNothing() {
        MainActivity main = ShowsTest.start();
        opens(main, "23", "com.ui.user.HowToEarnPointsActivity");
        opens(main, "31", "com.lorsalin.shop.level.LevelIntroductionActivity");
        // Signed out, the two-URL form of 11 opens the second URL; signed in, it opens the first.
        assertEquals("http://b.example/", run(main, "11#http://a.example/#http://b.example/").getStringExtra("BrowserActivity.KEY_URL"));
        AppDriver.logIn(main);
        assertEquals("http://a.example/", run(main, "11#http://a.example/#http://b.example/").getStringExtra("BrowserActivity.KEY_URL"));

        // Runs after login, so 23 and 31 now expect IntegrationActivity and MyLevelActivity
        // instead of the screens they opened signed out. URLs under some shop paths open native
        // screens, and any other URL opens the browser.
        String[][] table = {
                {"1", "com.ui.activity.MessageActivity"}, {"3", "com.ui.user.UserWinHistoryActivity"},
                {"5", "com.ui.user.RegisterActivity"}, {"6", "com.ui.user.LoginActivity"},
                {"9", "com.ui.activity.UserPrizeTipsActivity"}, {"10", "com.ui.user.MyShowListActivity"},
                {"11#http://www.shop.example/user/my_rebate", "com.lorsalin.shop.rebate.RebateActivity"},
                {"11#http://www.shop.example/discovery/wealthy_god", "com.ui.activity.WealthyGodActivity"},
                {"11#http://www.shop.example/discovery/spring_strategy/", "com.ui.activity.WealthyGodActivity"},
                {"11#http://www.shop.example/news", "com.ui.browser.BrowserActivity"},
                {"12", "com.ui.activity.AboutActivity"}, {"13", "com.ui.activity.ShowActivity"},
                {"14", "com.ui.user.MyShowTipsActivity"}, {"15", "com.ui.activity.NewUserGuideActivity"},
                {"17", "com.lorsalin.shop.share.ShareActivity"}, {"18", "com.ui.user.HowToEarnPointsActivity"},
                {"19", "com.lorsalin.shop.rebate.RebateDetailActivity"}, {"20#Party#http://p.example/", "com.ui.activity.DialogActivity"},
                {"21#Red packet", "com.ui.activity.DialogActivity"}, {"22", "com.ui.activity.FAQActivity"},
                {"23", "com.ui.activity.IntegrationActivity"}, {"24", "com.ui.view.user.MyPacketsActivity"},
                {"25", "com.ui.activity.CartActivity"}, {"26", "com.lorsalin.shop.level.MyLevelActivity"},
                {"27#5#Master", "com.lorsalin.shop.level.LevelUpdateActivity"}, {"28", "com.ui.activity.CustomerCenterActivity"},
                {"29", "com.lorsalin.shop.level.LevelRankingActivity"}, {"31", "com.lorsalin.shop.level.MyLevelActivity"},
                // not enough arguments, not a number, unknown: nothing
                {"2", null}, {"7#x", null}, {"11", null}, {"20#Party", null}, {"21", null}, {"27#5", null}, {"99", null}, {"#", null},
                // no screen: update check, cart refresh
                {"8", null}, {"30", null},
        };
        for (String[] row : table) {
            opens(main, row[0], row[1]);
        }
        assertEquals(255, run(main, "0").getIntExtra("extra_index", 0));
        assertEquals(259, run(main, "4").getIntExtra("extra_index", 0));
        // The argument after 2 becomes the Lottery id, kept as a string.
        Intent detail = run(main, "2#100001");
        assertEquals("100001", ((Lottery) detail.getSerializableExtra("LuckyItemDetailActivity.KEY_DATA")).id);
        Intent newest = run(main, "7#8");
        // Command 7 takes its argument as the gid and sets the newest-detail flag.
        assertEquals(8, ((Lottery) newest.getSerializableExtra("LuckyItemDetailActivity.KEY_DATA")).gid);
        assertTrue(newest.getBooleanExtra("LuckyItemDetailActivity.KEY_SHOW_NEWEST_DETAIL", false));
        // Command 21 with a title opens DialogActivity with dialog_type 2.
        assertEquals(2, run(main, "21#Red packet").getIntExtra("dialog_type", 0));

        // Command 16 starts no screen; its result is a check-in toast.
        assertNull(run(main, "16"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Checked in 1 days in a row"));
    }
}
