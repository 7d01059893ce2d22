package com.ui.view.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Coupon;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.app.repository.IoUtils;
import com.as.treasure.snatch.shop.R;
import com.data.repository.PagedResult;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.PayApi;
import com.ui.activity.RedPacketsFAQActivity;
import com.ui.discover.TabData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyPacketsActivityTest {

    @Before
    public void freshInstall() {
        UserStorage.clear2(RuntimeEnvironment.getApplication());
    }

    /** The app's start, past the register guide that pops up 1-4 s after it. */
    private static MainActivity start() {
        MainActivity main = startApp();
        settle(4000);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Setup: units of one goods bought from the balance (with a coupon, or 0), through the app's data layer. */
    private static void spend(Session s, int units, int coupon) {
        TabData tab = new TabData();
        tab.tabId = 1;
        for (Object o : ServerDataManager.getInstance().loadActivities(tab)) {
            Lottery goods = (Lottery) o;
            if (goods.unit == 1 && goods.targetAmount - goods.currentAmount >= units) {
                assertEquals(units, (int) IoUtils.getInstance().purchaseItem(units, goods.id, coupon, s.getUserId(), s.getToken(), null, null));
                return;
            }
        }
        fail("no goods with " + units + " entries left");
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MyPacketsActivity openPackets(MainActivity main) {
        click(main, 259);
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(main.getString(R.string.my_red_packets))) {
                click(grid.getChildAt(i));
            }
        }
        return next(main);
    }

    private static View tab(Activity a, int index) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(index);
    }

    private static ListView list(Activity a) {
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.content_list)).getRefreshableView();
    }

    /** Drags the list down (or up) past the refresh threshold and lets go. */
    private static void pull(Activity a, boolean down) {
        View list = a.findViewById(R.id.content_list);
        long t = SystemClock.uptimeMillis();
        float from = 300, to = down ? 700 : -100;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        settle(2000);
    }

    @Test
    public void tabsListPacketsWithPullAndNextPageAndTheFaq() {
        MainActivity main = start();
        logIn(main);
        Session s = UserStorage.getSession(main);
        String payId = PayApi.fetchPayId(s, 7);
        PayApi.submitOrder(s, payId, 1110, null, 0, 7, 0);
        assertTrue(StandInServer.markPaid(payId));
        PagedResult gift = new PagedResult();
        ShopApi.fetchCoupons(s.getUserId(), s.getToken(), 10, gift);
        spend(s, 10, ((Coupon) gift.items.get(0)).id);
        for (int i = 0; i < 11; i++) {
            spend(s, 100, 0);
            assertTrue(ShopApi.exchangeCredit(s.getUserId(), s.getToken()).isSuccess());
        }

        MyPacketsActivity packets = openPackets(main);
        assertEquals("Usable(11)", texts(tab(packets, 0)).trim());
        assertEquals("Expired(1)", texts(tab(packets, 1)).trim());
        assertEquals(10, list(packets).getCount());
        list(packets).setSelection(9);
        settle(500);
        pull(packets, false);
        assertEquals(11, list(packets).getCount());
        // A reload empties the tab's state off the main thread before refilling it: the rows shown stay until its result.
        packets.states[0].items.clear();
        assertEquals(11, packets.adapters[0].getCount());
        list(packets).setSelection(0);
        settle(500);
        pull(packets, true);
        assertEquals(10, list(packets).getCount());
        click(tab(packets, 1));
        assertEquals(1, list(packets).getCount());
        assertTrue(texts(list(packets)).contains("New-user red packet"));

        click(packets, R.id.share);
        RedPacketsFAQActivity faq = next(packets);
        assertTrue(texts(faq.getWindow().getDecorView()).length() > 100);
    }

    @Test
    public void anEmptyTabShowsTheEmptyViewThatLeadsToTheShop() {
        MainActivity main = start();
        logIn(main);
        MyPacketsActivity packets = openPackets(main);
        click(tab(packets, 1));
        View empty = packets.findViewById(R.id.emptyView);
        assertTrue(empty.isShown());
        click(withText(empty, packets.getString(R.string.buy_quickly)));
        Intent home = shadowOf(packets).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(255, home.getIntExtra("extra_index", 0));
    }
}
