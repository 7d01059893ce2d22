/*
 * Robolectric tests of the rebate screens: the rebate web page and its questions link, the paged
 * rebate records list, and the QR code screen. friendTopsUp registers a new phone with the
 * logged-in user's id as inviter, logs in as that friend and pays a top-up of 10 the given number
 * of times, marking each one paid on StandInServer. This gives the inviter one rebate record per
 * top-up. rows counts the adapter items of the records list, title row included.
 */
package com.lorsalin.shop.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.share.ShareActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.pulltorefresh.PullToRefreshWebView;
import com.tallatix.pay.PayApi;
import com.ui.activity.ShowsTest;
import com.ui.browser.BrowserActivity;
import com.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RebateTest {

    /** A friend registers with this user's invitation and tops up 10 the given number of times. */
    private static void friendTopsUp(Session inviter, int times) {
        String phone = AppDriver.newPhone();
        // The image captcha is requested before registering, and StandInServer.lastCode then
        // supplies the code sent to that phone.
        ShopApi.checkImageCaptcha(phone, "register");
        assertTrue(ShopApi.register(phone, "pass1234", StandInServer.lastCode(phone), inviter.getUserId()).isSuccess());
        UserInfo friend = (UserInfo) ShopApi.login(phone, "pass1234").data;
        Session s = new Session(friend.userId, friend.getToken());
        // Each top-up asks for a new pay id, submits an order of 10 against it and marks it paid,
        // so times top-ups yield that many records.
        for (int i = 0; i < times; i++) {
            String payId = PayApi.fetchPayId(s, 7);
            PayApi.submitOrder(s, payId, 10, null, 0, 7, 0);
            assertTrue(StandInServer.markPaid(payId));
        }
    }

    private static int rows(Activity records) {
        return ((PullToRefreshListView) records.findViewById(R.id.content_list)).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void myRebatePageOpensInTheBrowserAndLinksItsQuestions() {
        MainActivity main = ShowsTest.start();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        ShowsTest.tap(main.getWindow().getDecorView(), "Top-up rebate");
        RebateActivity rebate = AppDriver.next(main);
        // The WebView is the refreshable view inside the pull-to-refresh wrapper.
        WebView page = (WebView) ((PullToRefreshWebView) rebate.findViewById(R.id.web_view)).getRefreshableView();
        assertEquals("http://www.shop.example/user/my_rebate", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.texts(rebate), AppDriver.texts(rebate).contains("Top-up rebate"));
        // On this screen the share id opens the questions page in BrowserActivity rather than
        // sharing.
        AppDriver.click(rebate, R.id.share);
        Intent questions = AppDriver.startedScreen(BrowserActivity.class);
        assertEquals("http://www.shop.example/rebate_qa", questions.getStringExtra("BrowserActivity.KEY_URL"));
    }

    @Test
    public void rebateRecordsAskForLoginThenPageAndShowTheEmptyViewWithoutFriends() {
        MainActivity main = ShowsTest.start();
        AppDriver.click(main, 257);
        ShowsTest.scrollTo(main.getWindow().getDecorView(), "Invite friends");
        ShowsTest.tap(main.getWindow().getDecorView(), "Invite friends");
        ActivityController<RebateDetailActivity> c = Robolectric.buildActivity(RebateDetailActivity.class,
                AppDriver.startedScreen(RebateDetailActivity.class)).setup();
        RebateDetailActivity records = c.get();
        // Opened without a login, the records screen starts LoginActivity.
        AppDriver.startedScreen(LoginActivity.class);
        AppDriver.logIn(main);
        // Eleven top-ups give 11 records, one more than the first page of 10, so a second page
        // exists.
        friendTopsUp(UserStorage.getSession(main), 11);
        // Pausing and resuming makes the screen load again after the login and the top-ups.
        c.pause().resume();
        ShowsTest.until(() -> rows(records) == 11);   // the title row and the first 10 records
        c.pause().resume();   // coming back reloads the first page, not the next one
        AppDriver.settle(1000);
        assertEquals(11, rows(records));
        assertTrue(AppDriver.texts(records), AppDriver.texts(records).contains("Rebate details"));
        // Pulling with false loads the next page, adding the eleventh record for 12 rows; pulling
        // with true then refreshes back to the first page and 11 rows.
        ShowsTest.pull((PullToRefreshListView) records.findViewById(R.id.content_list), false);
        ShowsTest.until(() -> rows(records) == 12);
        ShowsTest.pull((PullToRefreshListView) records.findViewById(R.id.content_list), true);
        ShowsTest.until(() -> rows(records) == 11);

        AppDriver.logIn(main);
        // After logging in again, a newly built records screen must show the empty view, whose
        // Invite friends row opens ShareActivity.
        RebateDetailActivity none = Robolectric.buildActivity(RebateDetailActivity.class, new Intent(main, RebateDetailActivity.class)).setup().get();
        ShowsTest.until(() -> AppDriver.texts(none).contains("No invited friends yet"));
        ShowsTest.tap(none.getWindow().getDecorView(), "Invite friends");
        AppDriver.startedScreen(ShareActivity.class);
    }

    @Test
    public void myQrCodeImageComesFromTheServer() {
        MainActivity main = ShowsTest.start();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        AppDriver.click(main, R.id.qrcode);
        RebateQRCodeActivity qr = AppDriver.next(main);
        // The QR image arrives asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable.
        ShowsTest.until(() -> ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable() instanceof BitmapDrawable);
        assertTrue(AppDriver.texts(qr), AppDriver.texts(qr).contains(qr.getString(R.string.my_recharge_rebate_qrcode)));
    }
}
