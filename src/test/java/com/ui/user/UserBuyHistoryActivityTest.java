package com.ui.user;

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

import com.app.account.GameResult;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.app.repository.IoUtils;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.PayApi;
import com.ui.activity.CartActivity;
import com.ui.discover.TabData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserBuyHistoryActivityTest {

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

    /**
     * Setup: a paid top-up of qty, then qty units of the goods' current period, through the app's data
     * layer; true when nobody had bought into that period before.
     */
    private static boolean buy(Activity a, long gid, int qty) {
        Session s = UserStorage.getSession(a);
        String payId = PayApi.fetchPayId(s, 7);
        PayApi.submitOrder(s, payId, qty, null, 0, 7, 0);
        assertTrue(StandInServer.markPaid(payId));
        TabData tab = new TabData();
        tab.tabId = 1;
        for (Object o : ServerDataManager.getInstance().loadActivities(tab)) {
            if (((Lottery) o).gid == gid) {
                assertTrue(IoUtils.getInstance().purchaseItem(qty, ((Lottery) o).id, 0, s.getUserId(), s.getToken(), null, null) > 0);
                return ((Lottery) o).currentAmount == 0;
            }
        }
        throw new AssertionError("no goods " + gid);
    }

    private static void openMenu(MainActivity main, int label) {
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(main.getString(label))) {
                click(grid.getChildAt(i));
                return;
            }
        }
        fail("no menu cell " + main.getString(label));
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

    /** Drags the list down (or up) past the refresh threshold and lets go. */
    private static void pull(View list, boolean down) {
        long t = SystemClock.uptimeMillis();
        float from = 300, to = down ? 700 : -100;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        settle(2000);
    }

    /** Setup with draws made at once: one purchase in each of goods 1-7 and four sold-out periods of goods 8. */
    private static void buyElevenPeriods(Activity a) {
        String delay = System.getProperty("standin.delayMs");
        System.setProperty("standin.delayMs", "0");
        try {
            for (int gid = 1; gid <= 7; gid++) {
                buy(a, gid, gid == 3 || gid == 6 ? 10 : 1);
            }
            for (int i = 0; i < 4; i++) {
                buy(a, 8, 30);
            }
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }
    }

    private static UserBuyHistoryActivity openHistory(MainActivity main) {
        click(main, 259);
        openMenu(main, R.string.buy_history);
        return next(main);
    }

    private static ListView list(Activity a) {
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.content_list)).getRefreshableView();
    }

    private static int rows(Activity a) {
        return list(a).getCount() - list(a).getFooterViewsCount();
    }

    private static void tab(Activity a, int label) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(a.getString(label))) {
                click(tabs.getChildAt(i));
                return;
            }
        }
        fail("no tab " + a.getString(label));
    }

    /** The shown row whose texts contain the given text, scrolling the list to it. */
    private static View row(Activity a, String text) {
        ListView list = list(a);
        for (int pos = 0; pos < list.getCount(); pos++) {
            list.setSelection(pos);
            settle(200);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void tabsListPurchasesWithPullAndNextPage() {
        MainActivity main = start();
        logIn(main);
        buyElevenPeriods(main);
        UserBuyHistoryActivity history = openHistory(main);
        PullToRefreshListView content = (PullToRefreshListView) history.findViewById(R.id.content_list);
        assertEquals(10, rows(history));
        list(history).setSelection(list(history).getCount() - 1);
        settle(500);
        pull(content, false);
        assertEquals(11, rows(history));

        tab(history, R.string.ongoing);
        assertEquals(7, rows(history));
        tab(history, R.string.finished);
        assertEquals(4, rows(history));
        assertTrue(texts(row(history, "Game coins 30")).contains("Winner:"));

        buy(main, 8, 1);
        tab(history, R.string.ongoing);
        assertEquals(7, rows(history));
        pull(content, true);
        assertEquals(8, rows(history));
    }

    @Test
    public void rowsOpenTheirGoodsNumbersWinnerAndBuyMore() {
        MainActivity main = start();
        logIn(main);
        String delay = System.getProperty("standin.delayMs");
        System.setProperty("standin.delayMs", "0");
        try {
            buy(main, 2, 1);
            while (!buy(main, 8, 30)) {
            }
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }
        UserBuyHistoryActivity history = openHistory(main);

        View won = row(history, "Game coins 30");
        click(won.findViewById(R.id.winner_nickname));
        Intent user = shadowOf(history).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(UserStorage.getSession(main).getUserId(), user.getStringExtra("UserCenterActivity.KEY_USER_ID"));
        click(won.findViewById(R.id.my_number));
        Activity numbers = next(history);
        assertTrue(texts(numbers.getWindow().getDecorView()), texts(numbers.getWindow().getDecorView()).contains("10000"));
        ListView list = list(history);
        int pos = list.getPositionForView(won);
        list.performItemClick(won, pos, list.getItemIdAtPosition(pos));
        Lottery detail = (Lottery) shadowOf(history).getNextStartedActivity().getSerializableExtra("LuckyItemDetailActivity.KEY_DATA");
        assertEquals(((GameResult) list.getItemAtPosition(pos)).gameInfo.id, detail.id);

        click(row(history, "Bluetooth earphones").findViewById(R.id.buy_more));
        assertEquals(CartActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, CartDataManager.getInstance().getCartList().size());
    }

    @Test
    public void noPurchasesShowsTheEmptyViewThatLeadsToTheShop() {
        MainActivity main = start();
        logIn(main);
        UserBuyHistoryActivity history = openHistory(main);
        assertTrue(texts(history.findViewById(R.id.emptyView)).contains(history.getString(R.string.buy_hisory_empty)));
        click(withText(history.findViewById(R.id.emptyView), history.getString(R.string.buy_quickly)));
        Intent home = shadowOf(history).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(255, home.getIntExtra("extra_index", 0));
    }
}
