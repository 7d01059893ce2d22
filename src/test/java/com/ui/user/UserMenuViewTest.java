/*
 * Checks where each cell of the Profile tab's menu leads, in a Robolectric run, by tapping its
 * label and comparing the class of the first Activity intent started with the expected screen. The
 * guest test first clears the stored session, so that account cells lead to LoginActivity. The
 * logged-in test walks a table of label and screen pairs. Both tests reach the tab with the same
 * AppDriver.click call before tapping, and the tap helper reduces the first started intent to a
 * class name, or null.
 */
package com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.account.UserStorage;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.address.ReceiverInfoManageActivity;
import com.lorsalin.shop.level.MyLevelActivity;
import com.lorsalin.shop.rebate.RebateActivity;
import com.ui.activity.CustomerCenterActivity;
import com.ui.activity.IntegrationActivity;
import com.ui.activity.SettingActivity;
import com.ui.view.user.MyPacketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class UserMenuViewTest {

    /** Taps the shown text (or the nearest clickable view around it); returns the first screen it opened. */
    private static String tap(Activity activity, String text) {
        Intent first = AppDriver.screenStartedByTapping(activity, text);
        // Returning null when nothing was started lets assertEquals report the expected screen
        // against null instead of throwing a NullPointerException on getComponent().
        return first == null ? null : first.getComponent().getClassName();
    }

    @Test
    public void guestCellsOpenTheLoginButCustomerServiceOpensItself() {
        // A fresh install: no session kept in memory by an earlier test's login.
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, 259);
        assertEquals(LoginActivity.class.getName(), tap(main, "Purchase history"));
        assertEquals(LoginActivity.class.getName(), tap(main, "My points"));
        // Customer service needs no session, so it is the one cell in the guest menu expected to
        // open its own screen rather than the login.
        assertEquals(CustomerCenterActivity.class.getName(), tap(main, "Customer service"));
        assertEquals(LoginActivity.class.getName(), tap(main, "Log in"));
        assertEquals(RegisterActivity.class.getName(), tap(main, "Register"));
    }

    @Test
    public void userCellsOpenTheirScreens() {
        MainActivity main = AppDriver.startApp();
        // Logging in before switching to the tab means the menu is built for a user, so its header
        // can carry the user id checked below.
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        String shown = AppDriver.texts(main);
        // The whole visible text is the assertion message, so a failure shows what the header did
        // show.
        assertTrue(shown, shown.contains("ID: " + UserStorage.getSession(main).getUserId()));
        String[][] cells = {
                {"My points", IntegrationActivity.class.getName()},
                {"Top-up rebate", RebateActivity.class.getName()},
                {"My level", MyLevelActivity.class.getName()},
                {"Purchase history", UserBuyHistoryActivity.class.getName()},
                {"Prizes won", UserWinHistoryActivity.class.getName()},
                {"Top-up history", UserPayHistoryActivity.class.getName()},
                {"My red packets", MyPacketsActivity.class.getName()},
                {"My shows", MyShowListActivity.class.getName()},
                {"Addresses", ReceiverInfoManageActivity.class.getName()},
                {"Customer service", CustomerCenterActivity.class.getName()},
                {"Settings", SettingActivity.class.getName()},
        };
        for (String[] cell : cells) {
            // The label is passed as the assertion message, so a failure names the cell whose
            // screen was wrong.
            assertEquals(cell[0], cell[1], tap(main, cell[0]));
        }
    }
}
