/*
 * Drives the in-app browser, opened from the customer service screen's user guide entry, and plays
 * the web engine's part by hand. The WebViewClient and WebChromeClient callbacks are called
 * directly, and the yyg bridge object is taken from the shadow and called as a page script would.
 * opened() and last() read the application's queue of started activities, so each screen is built
 * with Robolectric from the intent the app produced.
 */
package com.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ServerDataManager;
import com.ui.discover.TabData;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.share.ShareActivity;
import com.pulltorefresh.PullToRefreshWebView;
import com.ui.activity.CustomerCenterActivity;
import com.ui.activity.LuckyItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BrowserActivityTest {

    /** The screens asked to open since the last call, newest last. */
    private static java.util.List<Intent> opened() {
        // getNextStartedActivity consumes each intent it returns, so this loop drains the queue;
        // inserting at index 0 reverses the order the shadow hands them out.
        java.util.List<Intent> list = new java.util.ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            list.add(0, intent);
        }
        return list;
    }

    /**
     * Drains the queue through opened() and returns the first intent in that list whose component
     * names the class; intents with no component are skipped. Anything drained here is gone for
     * later calls.
     */
    private static Intent last(Class<?> type) {
        for (Intent intent : opened()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    /** What the web engine reports once the page it was asked for has loaded. */
    private static void loaded(WebView web) {
        // Replays page start and finish for the address the view was last told to load, which the
        // screen reacts to, for example by keeping its loading layout hidden.
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppDriver.settle(100);
    }

    /** Drags a finger down over the view by dy pixels and lets go. */
    private static void pullDown(View view, float dy) {
        // Ten moves of dy/10 each, 10 ms apart, starting a quarter of the way down. With dy 600
        // the finger goes from height/4 to height/4 + 600 over 100 ms, then lifts at 110 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppDriver.settle(200);
    }

    @Test
    public void pageLoadsWithItsTitleReloadsOnPullAndItsScriptReachesTheApp() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        // Discards the starts queued so far, so last() below only sees what the following taps
        // open.
        opened();
        AppDriver.tapText(main, "Customer service");
        CustomerCenterActivity center = Robolectric.buildActivity(CustomerCenterActivity.class, last(CustomerCenterActivity.class)).setup().get();
        AppDriver.click(center, R.id.user_guide);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, last(BrowserActivity.class)).setup().get();
        TextView title = (TextView) browser.findViewById(R.id.title);
        PullToRefreshWebView frame = (PullToRefreshWebView) browser.findViewById(R.id.web_view);
        WebView web = frame.getRefreshableView();
        assertEquals("http://www.shop.example/tutorial", shadowOf(web).getLastLoadedUrl());
        assertEquals("Beginner's guide", title.getText().toString());

        // What the web engine reports for the page: it loaded, and its title.
        loaded(web);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "How to play - Lucky Shop");
        // The title bar keeps the part of the page title before the dash, replacing the title the
        // screen opened with.
        assertEquals("How to play", title.getText().toString());
        assertFalse(browser.findViewById(R.id.my_loading_layout).isShown());

        web.loadUrl("http://www.shop.example/tutorial/step2");
        pullDown(frame, 600);
        // A pull reloads the address the screen was opened with, not the step2 page loaded since.
        assertEquals("http://www.shop.example/tutorial", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.texts(browser).contains("Refreshing..."));
        // During a pull the header's refreshing text shows instead of the loading layout, and the
        // next page finish clears it.
        assertFalse(browser.findViewById(R.id.my_loading_layout).isShown());
        loaded(web);
        assertFalse(AppDriver.texts(browser).contains("Refreshing..."));

        // A link on the page stays here when it is on the same site; one to another site leaves.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/tutorial/step3"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));

        // The page's script calls the "yyg" bridge.
        JavaScriptUtil yyg = (JavaScriptUtil) shadowOf(web).getJavascriptInterface("yyg");
        Session session = UserStorage.getSession(browser);
        String user = yyg.getUserInfo();
        // The bridge reports the stored session as JSON that begins with the token and then the
        // userID field.
        assertTrue(user, user.startsWith("{\"token\":\"" + session.getToken() + "\",\"userID\":\"" + session.getUserId() + "\""));

        TabData tab = new TabData();
        tab.tabId = 1;
        Lottery goods = (Lottery) ServerDataManager.getInstance().loadActivities(tab).get(0);
        opened();
        // A 2# command with a goods id opens that goods' detail with the Lottery under the
        // KEY_DATA extra. settle lets the command finish before the queue is read.
        yyg.executeCommand("2#" + goods.id, "{}");
        AppDriver.settle(500);
        Intent detail = last(LuckyItemDetailActivity.class);
        assertEquals(goods.id, ((Lottery) detail.getSerializableExtra("LuckyItemDetailActivity.KEY_DATA")).id);

        yyg.goShare("Come and win", "http://www.shop.example/share", "http://gallery.example/i.png", "Lucky draw");
        Intent share = last(ShareActivity.class);
        assertEquals("Lucky draw", share.getStringExtra("share_title"));
        assertEquals("Come and win", share.getStringExtra("share_content"));
        assertEquals("http://gallery.example/i.png", share.getStringExtra("share_image_url"));
        // The shared address gets the user's id appended as a uid query, so only that prefix is
        // compared.
        assertTrue(share.getStringExtra("share_url").startsWith("http://www.shop.example/share?uid=" + session.getUserId()));

        yyg.saveToClipBoard("INVITE42");
        AppDriver.settle(100);
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        yyg.hideNativeTopBar();
        AppDriver.settle(100);
        assertFalse(browser.findViewById(R.id.top_bar).isShown());

        yyg.goHome();
        assertEquals(255, last(MainActivity.class).getIntExtra("extra_index", 0));
    }
}
