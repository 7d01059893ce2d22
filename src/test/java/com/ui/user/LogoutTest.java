/*
 * Covers two ways of logging out and one forced logout. From UserInfoActivity and from
 * SettingActivity, confirming the dialog must clear the stored session. The first route also
 * checks that the server token is revoked, the cart is emptied, the push tags are swapped and the
 * main screen falls back to its login button. The second test resets the password straight through
 * ShopApi so the stored token goes stale. It then expects the next request from the app to drop
 * the session, show a toast and start LoginActivity.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.tencent.android.tpush.XGPushManager;
import com.ui.activity.SettingActivity;
import com.ui.discover.TabData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Presses ok on the most recently shown dialog, which both logout routes use to confirm.
     */
    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }

    @Test
    public void logsOutFromUserInfoAndFromSettings() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        // Kept so the old user ID and token can still be sent to the server after logout.
        Session old = UserStorage.getSession(main);
        // setup: a goods in the cart, through the app's cart manager
        TabData goods = new TabData();
        goods.tabId = 1;
        // The first item loaded for tab 1 is cast to Lottery, and its id is what goes into the
        // cart.
        Lottery first = (Lottery) ServerDataManager.getInstance().loadActivities(goods).get(0);
        CartDataManager.getInstance().addPending(main, first.id, 1, null);
        settle(2000);
        assertFalse(CartDataManager.getInstance().getCartList().isEmpty());
        click(main, 259);
        click(main, R.id.profile_layout);
        UserInfoActivity info = next(main);
        click(info, R.id.logout_button);
        confirm();

        assertNull(UserStorage.getSession(main));
        // The old token must now fail on the server with status 105.
        assertEquals(105, ShopApi.fetchUserInfo(old.getUserId(), old.getToken()).status);
        assertTrue(CartDataManager.getInstance().getCartList().isEmpty());
        assertTrue(XGPushManager.getTags().contains("unLogin"));
        assertFalse(XGPushManager.getTags().contains("Login"));
        assertTrue(info.isFinishing());
        assertTrue(main.findViewById(R.id.login_button).isShown());

        logIn(main);
        settle(1000);
        // The settings button is found inside the first child of grid_view's parent, so that
        // header view is searched rather than the whole activity.
        View header = ((ViewGroup) main.findViewById(R.id.grid_view).getParent()).getChildAt(0);
        click(header.findViewById(R.id.settings));
        SettingActivity settings = next(main);
        click(settings, R.id.btn_logout);
        confirm();
        assertNull(UserStorage.getSession(main));
        LoginActivity login = next(settings);
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensLogin() {
        MainActivity main = startPastRegisterGuide();
        String phone = logIn(main);
        // the password is reset elsewhere, which ends every session of the account
        ShopApi.checkImageCaptcha(phone, "changepwd");
        assertTrue(ShopApi.resetPassword(phone, StandInServer.lastCode(phone), "other123").isSuccess());
        click(main, 259);
        assertNull(UserStorage.getSession(main));
        assertEquals(main.getString(R.string.token_invalid_message), ShadowToast.getTextOfLatestToast());
        StringBuilder started = new StringBuilder();
        // Drains every intent the application started, one class name per line, so the failure
        // message lists them all if LoginActivity is missing.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.append(i.getComponent().getClassName()).append('\n');
        }
        assertTrue(started.toString(), started.toString().contains(LoginActivity.class.getName()));
    }
}
