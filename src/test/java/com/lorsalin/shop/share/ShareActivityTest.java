/*
 * Robolectric tests of ShareActivity's target dialog and of what each answer from the share SDKs
 * leads to. installWeChat registers a package named com.tencent.mm; with it the settings share
 * offers four targets, while the goods share earlier in the second test offers two. Answers come
 * back either as a WXEntryActivity built from WXAPIFactory.answer or as an activity result for QQ.
 * The tests check the toast, whether the share screen finishes, and the points read from the
 * server through points.
 */
package com.lorsalin.shop.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.app.account.CategoryList;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.as.treasure.snatch.shop.wxapi.WXEntryActivity;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ui.activity.SettingActivity;
import com.ui.activity.ShowsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Only the package name is set; the shadow package manager then reports the package as
     * installed.
     */
    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * Reads the member's points fresh from the server as the total of the fetched member info,
     * using the session stored for the activity.
     */
    private static long points(Activity activity) {
        Session s = UserStorage.getSession(activity);
        return ((CategoryList) ShopApi.fetchMemberInfo(s.getUserId(), s.getToken()).data).total;
    }

    /**
     * Builds the ShareActivity that the previous tap started and settles 500 ms so that its target
     * dialog is showing.
     */
    private static ShareActivity openShare() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, AppDriver.startedScreen(ShareActivity.class)).setup().get();
        AppDriver.settle(500);
        return share;
    }

    @Test
    public void sharingTheAppFromSettingsToWeChatClaimsTheShareCredit() {
        installWeChat();
        MainActivity main = ShowsTest.start();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        ShowsTest.tap(main.getWindow().getDecorView(), "Settings");
        SettingActivity settings = AppDriver.next(main);
        ShowsTest.tap(settings.getWindow().getDecorView(), "Share with friends");

        ShareActivity share = openShare();
        GridView targets = (GridView) ShowsTest.dialog().findViewById(R.id.grid_view);
        assertEquals(4, targets.getAdapter().getCount());
        for (String target : new String[]{"WeChat", "Moments", "QQ", "QZone"}) {
            assertTrue(target, ShowsTest.find(targets, target) != null);
        }
        ShowsTest.tap(targets, "WeChat");
        // The request sent to WeChat is read back from WXAPIFactory; WXSceneSession is the chat
        // scene, not Moments.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Lucky Shop", req.message.title);
        assertTrue(req.message.description.startsWith("Win great items"));

        // Answer code 0 is a completed share, so the share screen must finish, show the credit
        // toast and raise the points to 5.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answer(share, 0)).setup();
        ShowsTest.until(share::isFinishing);
        assertEquals("Shared! You earned 5 points.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, points(share));
    }
    @Test
    public void aCancelledShareSaysSoAndAFailedOneJustClosesNeitherClaims() {
        MainActivity main = ShowsTest.start();
        AppDriver.logIn(main);
        Activity goods = ShowsTest.openGoods(main, "Smart rice cooker");
        AppDriver.click(goods, R.id.share_button);
        ShareActivity share = openShare();
        // This share, made before WeChat is installed, offers only two targets.
        assertEquals(2, ((GridView) ShowsTest.dialog().findViewById(R.id.grid_view)).getAdapter().getCount());
        ShowsTest.tap(ShowsTest.dialog(), "QQ");
        Bundle qq = Tencent.getLastShareParams();
        assertEquals("Join this round", qq.getString("title"));
        assertEquals("Smart rice cooker is waiting for a winner", qq.getString("summary"));
        // QQ's screen was started for a result; feeding RESULT_CANCELED back must finish the share
        // screen with the cancelled toast.
        Intent qqScreen = shadowOf(share).getNextStartedActivityForResult().intent;
        shadowOf(share).receiveResult(qqScreen, Activity.RESULT_CANCELED, null);
        assertTrue(share.isFinishing());
        assertEquals("Share cancelled", ShadowToast.getTextOfLatestToast());

        installWeChat();
        AppDriver.click(main, 259);
        ShowsTest.tap(main.getWindow().getDecorView(), "Top-up rebate");
        Activity rebate = AppDriver.next(main);
        ((com.ui.browser.JavaScriptUtil) shadowOf((android.webkit.WebView) ((com.pulltorefresh.PullToRefreshWebView) rebate.findViewById(R.id.web_view))
                .getRefreshableView()).getJavascriptInterface("yyg"))
                .goShare("Top up and both of us gain", "http://www.shop.example/invite", "http://www.shop.example/i.png", "Invite friends");
        // The goShare call above passes content first and title last, as the assertions below
        // show, and the url must come back with a query appended.
        share = openShare();
        assertEquals("Invite friends", share.title);
        assertEquals("Top up and both of us gain", share.content);
        assertTrue(share.url, share.url.startsWith("http://www.shop.example/invite?"));
        ShowsTest.tap(ShowsTest.dialog(), "Moments");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);
        // The toast count is taken before the answer so the check below shows that a failed share
        // with code -1 adds no toast.
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answer(share, -1)).setup();
        AppDriver.settle(500);
        assertTrue(share.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 0 points: neither the cancelled QQ share nor the failed Moments share was credited.
        assertEquals(0, points(share));
    }
}
