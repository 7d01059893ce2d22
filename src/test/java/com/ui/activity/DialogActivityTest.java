/*
 * Checks the pop-up screens a running app shows and where each one leads. push hands the push
 * manager a text message whose JSON holds a title, a fixed content and a command. open builds the
 * screen the app started of the requested type. The steps run in order on one app: the guest
 * register guide, then after login a red packet, a win tip and a prize tip. Each is tapped, must
 * finish itself, and must start its target screen.
 */
package com.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.tencent.android.tpush.XGPushManager;
import com.ui.user.RegisterActivity;
import com.ui.user.UserWinHistoryActivity;
import com.ui.view.user.MyPacketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private static void push(MainActivity main, String title, String command) {
        // Title and command are pasted into the JSON as they are, so they must not contain quotes.
        XGPushManager.pushTextMessage(main, "", "{\"title\":\"" + title + "\",\"content\":\"-\",\"command\":\"" + command + "\"}");
        AppDriver.settle(1000);
    }

    private static <T extends android.app.Activity> T open(Class<T> type) {
        Intent intent = AppDriver.startedScreen(type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.settle(500);
        return activity;
    }

    @Test
    public void registerGuideRedPacketWinAndPrizeTipsLeadToTheirScreens() {
        // Starts as a new process, so the guide check begins from a fresh app start.
        ShowsTest.newProcess();
        MainActivity main = AppDriver.startApp();
        AppDriver.settle(3000);   // a guest gets the register guide a few seconds in
        DialogActivity guide = open(DialogActivity.class);
        ShowsTest.tap(ShowsTest.dialog(), "Register");
        assertTrue(guide.isFinishing());
        AppDriver.startedScreen(RegisterActivity.class);

        AppDriver.logIn(main);
        // The text after the # is what the dialog shows: "You received a red packet: 5 yuan for
        // you".
        push(main, "Red packet", "21#5 yuan for you");
        DialogActivity packet = open(DialogActivity.class);
        assertTrue(ShowsTest.find(ShowsTest.dialog(), "You received a red packet: 5 yuan for you") != null);
        ShowsTest.tap(ShowsTest.dialog(), "View");
        assertTrue(packet.isFinishing());
        AppDriver.startedScreen(MyPacketsActivity.class);

        push(main, "Congratulations! Smartphone 64G", "3");
        WinTipsActivity win = open(WinTipsActivity.class);
        assertTrue(AppDriver.texts(win), AppDriver.texts(win).contains("You won:  Smartphone 64G"));
        AppDriver.click(win, com.as.treasure.snatch.shop.R.id.go);
        assertTrue(win.isFinishing());
        AppDriver.startedScreen(UserWinHistoryActivity.class);

        push(main, "Prize", "9");
        UserPrizeTipsActivity tips = open(UserPrizeTipsActivity.class);
        // The button is found by the screen's own award status string rather than a fixed text.
        ShowsTest.tap(tips.getWindow().getDecorView(), tips.getString(com.as.treasure.snatch.shop.R.string.status_award));
        assertTrue(tips.isFinishing());
        AppDriver.startedScreen(UserWinHistoryActivity.class);
    }
}
