/*
 * Checks two things about the page a command with the 11# prefix opens. The page loads the given
 * address and registers the yyg script bridge with cart notification on. Its share button starts
 * CartActivity with the refresh flag set.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.message.CommandUtil;
import com.pulltorefresh.PullToRefreshWebView;
import com.ui.browser.JavaScriptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WealthyGodActivityTest {

    @Test
    public void wealthyGodPageLoadsItsEventAndItsCartIconOpensTheCart() {
        MainActivity main = ShowsTest.start();
        CommandUtil.dispatchCommand(main, "11#http://www.shop.example/discovery/wealthy_god", "Wealthy god");   // a banner's or notice's command
        // The dispatch only records a start intent. Building the activity from that intent runs
        // its real startup, which is what loads the page.
        WealthyGodActivity page = Robolectric.buildActivity(WealthyGodActivity.class, AppDriver.startedScreen(WealthyGodActivity.class)).setup().get();
        WebView web = (WebView) ((PullToRefreshWebView) page.findViewById(R.id.web_view)).getRefreshableView();
        assertEquals("http://www.shop.example/discovery/wealthy_god", shadowOf(web).getLastLoadedUrl());
        assertTrue(((JavaScriptUtil) shadowOf(web).getJavascriptInterface("yyg")).shouldNotifyCart());

        AppDriver.click(page, R.id.share);
        Intent cart = AppDriver.startedScreen(CartActivity.class);
        assertTrue(cart.getBooleanExtra("extra_refresh", false));
    }
}
