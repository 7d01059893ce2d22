/*
 * Covers the home goods list: its sort tabs, pull-to-refresh and paging, the banner pager and
 * notice line, and the go buttons that add to the cart. Checks mostly read the screen through
 * AppDriver.texts and compare positions or patterns in that text. The server side is driven
 * directly, as when another user buys entries before a refresh.
 */
package com.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Lottery;
import com.app.account.Banner;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.LuckyItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LuckyListFragmentTest {

    /** Taps the button with the given id in the goods card with the given name. */
    private static void tapInCard(Activity activity, String name, int buttonId) {
        View view = AppDriver.withText(activity.getWindow().getDecorView(), name);
        assertNotNull(name + " is not shown", view);
        // Climbs from the matched text to its card; a card slot is item_layout1 or item_layout2,
        // and one of them must be an ancestor of the text.
        while (view.getId() != R.id.item_layout1 && view.getId() != R.id.item_layout2) {
            view = (View) view.getParent();
        }
        // A button id of 0 taps the card itself, which opens the goods.
        AppDriver.click(buttonId == 0 ? view : view.findViewById(buttonId));
    }

    /** Drags a finger over the pull-to-refresh list by dy pixels and lets go. */
    private static void pull(View list, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts mid-list; a positive dy drags down to reload, a negative one drags up to ask for
        // more, each in ten steps.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppDriver.settle(2000);
    }

    @Test
    public void sortTabsReorderTheGoods() {
        MainActivity main = AppDriver.startApp();
        AppDriver.tapText(main, "Price");
        String shown = AppDriver.texts(main);
        // Under Price, the order checked is Thin laptop, then Smartphone 64G, then Air purifier,
        // by where each name first appears in the text.
        assertTrue(shown, shown.indexOf("Thin laptop\n") < shown.indexOf("Smartphone 64G\n"));
        assertTrue(shown, shown.indexOf("Smartphone 64G\n") < shown.indexOf("Air purifier\n"));
        AppDriver.tapText(main, "Easy to win");
        shown = AppDriver.texts(main);
        assertTrue(shown, shown.indexOf("Game coins 30\n") < shown.indexOf("Phone credit 50\n"));
    }

    @Test
    public void pullDownReloadsAndPullUpAsksForTheNextPage() {
        MainActivity main = AppDriver.startApp();
        AppDriver.tapText(main, "Easy to win");
        Lottery coins = AppDriver.periodOnSale("Game coins 30");
        String before = AppDriver.texts(main);
        // Progress is current × 100 / 30 in integer division, so 12 taken shows 40%.
        assertTrue(before, before.contains("Game coins 30\nProgress " + coins.currentAmount * 100 / 30 + "%"));

        AppDriver.payThroughBilling(AppDriver.otherUserSession(), 3, coins.id, 3);   // another shopper buys 3
        View list = main.findViewById(R.id.list_view);
        pull(list, 600);
        String after = AppDriver.texts(main);
        // The percentage now includes the 3 bought: with 12 before, (12 + 3) × 100 / 30 = 50%.
        assertTrue(after, after.contains("Game coins 30\nProgress " + (coins.currentAmount + 3) * 100 / 30 + "%"));

        ListView rows = (ListView) ((com.pulltorefresh.PullToRefreshListView) list).getRefreshableView();
        // Counted before pulling up, so an extra page would show as a larger adapter count.
        int count = rows.getAdapter().getCount();
        pull(list, -600);
        assertEquals("the last page brings nothing more", count, rows.getAdapter().getCount());
        assertTrue(AppDriver.texts(main).contains("You have reached the end"));
    }

    @Test
    public void bannerAndNoticeLineRunTheirCommands() {
        MainActivity main = AppDriver.startApp();
        ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
        // Three banners are expected. The first one's cmd must equal 2# followed by the id of the
        // goods its tap opens.
        assertEquals(3, banners.getAdapter().getCount());
        String command = ((Banner) ServerDataManager.getInstance().getBanners().get(0)).cmd;
        AppDriver.click(banners.getChildAt(0));
        LuckyItemDetailActivity detail = AppDriver.openStartedScreen(LuckyItemDetailActivity.class);
        Lottery opened = (Lottery) detail.getIntent().getSerializableExtra("LuckyItemDetailActivity.KEY_DATA");
        assertEquals(command, "2#" + opened.id);

        AppDriver.settle(1000);
        TextView notice = null;
        for (int id : new int[] {R.id.text_1, R.id.text_2}) {
            TextView line = (TextView) main.findViewById(id);
            // The line in view is the one scrolled up by its own height.
            if (line.getText().length() > 0 && line.getTranslationY() == -line.getHeight()) {
                notice = line;
            }
        }
        assertNotNull("no notice shown", notice);
        String text = notice.getText().toString();
        View message = notice;
        while (message.getId() != R.id.message) {
            message = (View) message.getParent();
        }
        // Compares screen positions so the notice's top and bottom fall within the message row's
        // bounds.
        int[] row = new int[2], line = new int[2];
        message.getLocationOnScreen(row);
        notice.getLocationOnScreen(line);
        assertTrue("the notice line sits in its own row, not over the banner",
                line[1] >= row[1] && line[1] + notice.getHeight() <= row[1] + message.getHeight());
        AppDriver.click(message);
        detail = AppDriver.openStartedScreen(LuckyItemDetailActivity.class);
        // Reduces both notice wordings to the goods name: "Term 5 Air purifier sold out" keeps the
        // middle, and the congratulations form drops everything up to the term number.
        String goods = text.replaceAll("^Term \\d+ (.*) sold .*$", "$1").replaceAll("^Congratulations to .* on term \\d+ ", "");
        assertTrue(goods + " / " + AppDriver.texts(detail), AppDriver.texts(detail).contains(goods));
    }

    @Test
    public void goAddsToTheCartByTheBuyCountRuleAndTappingAGoodsOpensIt() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.tapText(main, "Price");
        tapInCard(main, "Thin laptop", R.id.go1);
        tapInCard(main, "Smartphone 64G", R.id.go2);
        AppDriver.settle(2000);
        AppDriver.click(main, 258);
        String cart = AppDriver.texts(main);
        // Thin laptop sells in tens; a goods under 2000 goes one at a time.
        assertTrue(cart, cart.contains("Thin laptop"));
        assertTrue(cart, cart.matches("(?s).*Thin laptop\n.*\n10\n.*"));
        assertTrue(cart, cart.matches("(?s).*Smartphone 64G\n.*\n1\n.*"));

        AppDriver.click(main, 255);
        tapInCard(main, "Air purifier", 0);
        LuckyItemDetailActivity detail = AppDriver.openStartedScreen(LuckyItemDetailActivity.class);
        assertTrue(AppDriver.texts(detail), AppDriver.texts(detail).contains("Air purifier"));
    }
}
