/*
 * Tests UserBuyHistoryActivity, the purchase list opened from the profile menu, with its ongoing
 * and finished tabs. Setup buys through the data layer: buy tops up and purchases units of one
 * period. buyElevenPeriods fills the history with eleven periods while standin.delayMs is 0. The
 * tests count list rows without footers across paging, tabs and refresh. They follow a row's links
 * to the winner, the bought numbers, the goods detail and the cart, and they check the empty view
 * that leads back to the main screen.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.account.GameResult;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.ui.activity.CartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserBuyHistoryActivityTest {

    /**
     * Setup: a paid top-up of qty, then qty units of the goods' current period, through the app's data
     * layer; true when nobody had bought into that period before.
     */
    private static boolean buy(Activity a, long gid, int qty) {
        Session s = UserStorage.getSession(a);
        topUp(s, qty);
        // goods is fetched before buyEntries runs, so its currentAmount tells whether the period
        // was untouched before this purchase.
        Lottery goods = periodOnSale(gid);
        assertTrue(buyEntries(s, goods.id, qty, 0) > 0);
        return goods.currentAmount == 0;
    }

    /** Setup with draws made at once: one purchase in each of goods 1-7 and four sold-out periods of goods 8. */
    private static void buyElevenPeriods(Activity a) {
        // The previous value is restored in finally; when there was none, 60000 is set rather than
        // clearing the property.
        String delay = System.getProperty("standin.delayMs");
        System.setProperty("standin.delayMs", "0");
        try {
            for (int gid = 1; gid <= 7; gid++) {
                // Goods 3 and 6 take 10 units and the other five take 1, giving the seven periods
                // the ongoing tab later shows.
                buy(a, gid, gid == 3 || gid == 6 ? 10 : 1);
            }
            for (int i = 0; i < 4; i++) {
                // Four 30-unit purchases of goods 8 give the four periods the finished tab later
                // shows.
                buy(a, 8, 30);
            }
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }
    }

    private static int rows(Activity a) {
        // A ListView's getCount includes its footer views, so they are subtracted to count only
        // purchase rows.
        return contentList(a).getCount() - contentList(a).getFooterViewsCount();
    }

    private static void tab(Activity a, int label) {
        // The tab strip is the first child inside the R.id.tab view, and its children are matched
        // by their label text.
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
        ListView list = contentList(a);
        for (int pos = 0; pos < list.getCount(); pos++) {
            // Scrolls one position at a time and waits, because only the rows laid out on screen
            // are children of the list.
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
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        buyElevenPeriods(main);
        UserBuyHistoryActivity history = openProfileMenuEntry(main, R.string.buy_history);
        // Eleven periods were bought but the first page shows 10; scrolling to the end and pulling
        // loads the eleventh.
        assertEquals(10, rows(history));
        contentList(history).setSelection(contentList(history).getCount() - 1);
        settle(500);
        pull(history, false);
        assertEquals(11, rows(history));

        tab(history, R.string.ongoing);
        assertEquals(7, rows(history));
        tab(history, R.string.finished);
        assertEquals(4, rows(history));
        assertTrue(texts(row(history, "Game coins 30")).contains("Winner:"));

        // One more unit of goods 8 opens a fresh period, but the ongoing tab keeps 7 rows until a
        // pull refresh brings in the eighth.
        buy(main, 8, 1);
        tab(history, R.string.ongoing);
        assertEquals(7, rows(history));
        pull(history, true);
        assertEquals(8, rows(history));
    }

    @Test
    public void rowsOpenTheirGoodsNumbersWinnerAndBuyMore() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        String delay = System.getProperty("standin.delayMs");
        System.setProperty("standin.delayMs", "0");
        try {
            buy(main, 2, 1);
            // Keeps buying 30 units until one purchase starts from an empty period; if a call
            // finds 12 units already sold, it returns false and the loop buys again.
            while (!buy(main, 8, 30)) {
            }
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }
        UserBuyHistoryActivity history = openProfileMenuEntry(main, R.string.buy_history);

        View won = row(history, "Game coins 30");
        click(won.findViewById(R.id.winner_nickname));
        Intent user = shadowOf(history).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        // The winner link must carry the logged-in user's id.
        assertEquals(UserStorage.getSession(main).getUserId(), user.getStringExtra("UserCenterActivity.KEY_USER_ID"));
        click(won.findViewById(R.id.my_number));
        Activity numbers = next(history);
        assertTrue(texts(numbers), texts(numbers).contains("10000"));
        ListView list = contentList(history);
        // The row's position is looked up so the item click passes the same position and id a tap
        // on the list would.
        int pos = list.getPositionForView(won);
        list.performItemClick(won, pos, list.getItemIdAtPosition(pos));
        Lottery detail = (Lottery) shadowOf(history).getNextStartedActivity().getSerializableExtra("LuckyItemDetailActivity.KEY_DATA");
        assertEquals(((GameResult) list.getItemAtPosition(pos)).gameInfo.id, detail.id);

        click(row(history, "Bluetooth earphones").findViewById(R.id.buy_more));
        assertEquals(CartActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        // buy_more leaves exactly one entry in the cart and opens CartActivity.
        assertEquals(1, CartDataManager.getInstance().getCartList().size());
    }

    @Test
    public void noPurchasesShowsTheEmptyViewThatLeadsToTheShop() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        UserBuyHistoryActivity history = openProfileMenuEntry(main, R.string.buy_history);
        assertTrue(texts(history.findViewById(R.id.emptyView)).contains(history.getString(R.string.buy_hisory_empty)));
        click(withText(history.findViewById(R.id.emptyView), history.getString(R.string.buy_quickly)));
        Intent home = shadowOf(history).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // 0 is the default, so a missing extra fails against 255.
        assertEquals(255, home.getIntExtra("extra_index", 0));
    }
}
