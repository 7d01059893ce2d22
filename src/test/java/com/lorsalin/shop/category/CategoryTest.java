/*
 * Drives the category screens end to end under Robolectric. From the main screen it opens the
 * category grid, taps cells to reach a category's goods list, scrolls and refreshes that list with
 * synthetic touch drags, and taps the cart icon on a row. The private helpers find grid cells and
 * list rows by their title text and fail with an AssertionError that names the missing title. Cart
 * checks read the cart back from the server API with the saved session, so those tests log in
 * first.
 */
package com.lorsalin.shop.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.CartItem;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ActivityQuota;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.LuckyItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Tapping the left layout on the main screen starts the category screen, which AppDriver.next
     * returns as the activity the main screen opened.
     */
    private static CategoryActivity openCategories(MainActivity main) {
        AppDriver.click(main, R.id.left_layout);
        return AppDriver.next(main);
    }

    /**
     * Searches only the grid's current children, so a cell must already be laid out to be found.
     * getText is compared with contentEquals, so a styled CharSequence matches without a toString
     * call.
     */
    private static CategoryItemView cell(CategoryActivity screen, String title) {
        GridView grid = screen.findViewById(R.id.category_container);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.title)).getText())) {
                return (CategoryItemView) child;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    private static CategoryDetailActivity tapCell(CategoryActivity screen, String title) {
        GridView grid = screen.findViewById(R.id.category_container);
        CategoryItemView cell = cell(screen, title);
        // performItemClick returns true only when the grid has an item click listener, so the
        // assertion also proves the tap reached a handler. The position doubles as the item id.
        int position = grid.getPositionForView(cell);
        assertTrue(grid.performItemClick(cell, position, position));
        // Waits 500 ms before fetching the detail screen that the grid started.
        AppDriver.settle(500);
        return AppDriver.next(screen);
    }

    private static boolean tagShown(CategoryActivity screen, String title) {
        // A tag counts as shown only when the cell's tips view is VISIBLE; INVISIBLE and GONE both
        // read as hidden.
        return cell(screen, title).findViewById(R.id.tips).getVisibility() == View.VISIBLE;
    }

    private static ListView list(CategoryDetailActivity detail) {
        // The pull-to-refresh wrapper holds the real ListView, and rows are read from that inner
        // view.
        return (ListView) ((PullToRefreshListView) detail.findViewById(R.id.detail)).getRefreshableView();
    }

    private static GoodsItemView row(CategoryDetailActivity detail, String name) {
        ListView list = list(detail);
        // Retries up to 20 times, settling 500 ms each time, only while the list has no children,
        // then scans. A row scrolled out of view is not a child and is reported as missing.
        for (int tries = 0; tries < 20 && list.getChildCount() == 0; tries++) {
            AppDriver.settle(500);   // the page is still loading
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The instanceof check skips children of any other view type before their title is
            // read.
            if (child instanceof GoodsItemView && name.contentEquals(((TextView) child.findViewById(R.id.title)).getText())) {
                return (GoodsItemView) child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Drags the list by dy pixels (down when positive) and lets go. */
    private static void pull(CategoryDetailActivity detail, float dy) {
        PullToRefreshListView list = detail.findViewById(R.id.detail);
        // All events share one down time t and advance 10 ms per move. For dy = -600 the finger
        // goes from y 200 through 80, -40, -160 and -280, and lifts at -400.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        // Gives the list 1.5 s after the release before the caller reads the screen.
        AppDriver.settle(1500);
    }

    private static int count(String text, String part) {
        // Counts non-overlapping occurrences. The limit -1 keeps trailing empty pieces, so "x a x"
        // split on "x" gives three pieces and a count of 2. Pattern.quote stops part from being
        // read as a regex.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static List<CartItem> serverCart(Activity activity) {
        Session session = UserStorage.getSession(activity);
        // Reads the cart from the server, not from the screen, using the saved session's user id
        // and token.
        return (List<CartItem>) ShopApi.fetchEntries(session.getUserId(), session.getToken()).data;
    }

    @Test
    public void gridFromTheServerAndTappingACategoryClearsItsTagAndOpensItsGoods() {
        MainActivity main = AppDriver.startPastRegisterGuide();
        View titleDot = main.findViewById(R.id.badge);
        // The main screen's badge dot starts VISIBLE and, as the later checks show, stays that way
        // until every tagged category has been opened.
        assertEquals(View.VISIBLE, titleDot.getVisibility());
        CategoryActivity screen = openCategories(main);
        String shown = AppDriver.texts(screen);
        assertTrue(shown, shown.contains("All\nPhones\nComputers\nHome appliances\nTop-up cards"));
        assertTrue(tagShown(screen, "Phones"));
        assertTrue(tagShown(screen, "Top-up cards"));
        // Phones and Top-up cards arrive tagged from the server; Computers does not.
        assertFalse(tagShown(screen, "Computers"));

        CategoryDetailActivity phones = tapCell(screen, "Phones");
        // Opening a category clears its tag on the grid, but the badge stays while Top-up cards is
        // still tagged.
        assertFalse(tagShown(screen, "Phones"));
        String goods = AppDriver.texts(phones);
        assertTrue(goods, goods.contains("Phones\n") && goods.contains("Smartphone 64G") && goods.contains("Bluetooth earphones"));
        assertFalse(goods, goods.contains("Thin laptop"));
        assertEquals(View.VISIBLE, titleDot.getVisibility());

        tapCell(screen, "Top-up cards");
        assertFalse(tagShown(screen, "Top-up cards"));
        AppDriver.settle(1000);
        // Once the last tagged category is opened, the badge turns INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, titleDot.getVisibility());
    }

    @Test
    public void categoryGoodsPageByPagePullToRefreshAndRowOpensTheGoods() {
        CategoryDetailActivity detail = tapCell(openCategories(AppDriver.startPastRegisterGuide()), "Computers");
        String shown = AppDriver.texts(detail);
        assertTrue(shown, shown.contains("Thin laptop") && shown.contains("Wireless mouse"));
        assertFalse(shown, shown.contains("You have reached the end"));

        // Dragging up by 600 px asks for the next page. The Computers list has no more, so the end
        // notice appears and no goods repeat.
        pull(detail, -600);   // next page: nothing more
        shown = AppDriver.texts(detail);
        assertTrue(shown, shown.contains("You have reached the end"));
        assertEquals(1, count(shown, "Thin laptop"));

        // Dragging down reloads the first page. Each name still appears once and the end notice
        // goes away, so the reload replaces the rows.
        pull(detail, 600);    // first page again
        shown = AppDriver.texts(detail);
        assertFalse(shown, shown.contains("You have reached the end"));
        assertEquals(1, count(shown, "Thin laptop"));
        assertEquals(1, count(shown, "Wireless mouse"));

        AppDriver.click(row(detail, "Wireless mouse"));
        LuckyItemDetailActivity goods = AppDriver.next(detail);
        assertTrue(AppDriver.texts(goods).contains("Wireless mouse"));
    }

    @Test
    public void cartIconAddsTheGoodsBuyCountAndTheBadgeCountsIt() {
        MainActivity main = AppDriver.startPastRegisterGuide();
        AppDriver.logIn(main);
        CategoryDetailActivity detail = tapCell(openCategories(main), "Computers");
        // The cart icon inside the row, not the row itself, adds the goods. The 2 s wait lets the
        // request finish before the toast and the server cart are checked.
        AppDriver.click(row(detail, "Thin laptop").findViewById(R.id.cart));
        AppDriver.settle(2000);

        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        List<CartItem> cart = serverCart(detail);
        assertEquals(1, cart.size());
        assertEquals("Thin laptop", cart.get(0).goods.name);
        assertEquals(10, cart.get(0).quantity);   // the laptop sells 10 entries at a time
        View badge = detail.findViewById(R.id.tips_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge text comes right after the header texts and shows 1 for the single cart line.
        assertTrue(AppDriver.texts(detail).startsWith("Back\nComputers\n1\n"));
    }

    @Test
    public void cartIconOnGoodsWithNoEntriesLeftToAddSaysSo() {
        MainActivity main = AppDriver.startPastRegisterGuide();
        AppDriver.logIn(main);
        // the same account fills its cart with every entry left of the game coins (another phone, say)
        Session session = UserStorage.getSession(main);
        ActivityQuota all = new ActivityQuota();
        // Finds Game coins 30 on a server page and sets the quota to all of its remaining entries.
        // For example, a target of 30 with 12 sold gives 18.
        for (Object item : (List<?>) ShopApi.fetchPage(4, 1).data) {
            com.app.account.Lottery goods = (com.app.account.Lottery) item;
            if (goods.name.equals("Game coins 30")) {
                all.activityId = goods.id;
                all.quantity = goods.targetAmount - goods.currentAmount;
            }
        }
        // Writes that quota straight to the server cart without going through the screens, so the
        // app has nothing left to add.
        ShopApi.syncCart(session.getUserId(), session.getToken(), Collections.singletonList(all));

        CategoryDetailActivity detail = tapCell(openCategories(main), "Top-up cards");
        AppDriver.click(row(detail, "Game coins 30").findViewById(R.id.cart));
        // The refusal toast shows, and the next check confirms the cart still holds exactly the
        // synced quantity, so nothing was added.
        assertEquals("Not enough entries left for this item", ShadowToast.getTextOfLatestToast());
        assertEquals(all.quantity, serverCart(detail).get(0).quantity);
    }

    @Test
    public void allShowsEveryGoods() {
        CategoryDetailActivity all = tapCell(openCategories(AppDriver.startPastRegisterGuide()), "All");
        ListView list = list(all);
        StringBuilder shown = new StringBuilder();
        // Walks the adapter rather than the list's children, because children cover only laid-out
        // rows while the adapter holds every loaded item. Items that are not Lottery are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.app.account.Lottery) {
                shown.append(((com.app.account.Lottery) item).name).append('\n');
            }
        }
        for (String name : new String[] {"Smartphone 64G", "Bluetooth earphones", "Thin laptop", "Wireless mouse",
                "Smart rice cooker", "Air purifier", "Phone credit 50", "Game coins 30"}) {
            assertTrue(name + " in\n" + shown, shown.toString().contains(name));
        }
    }
}
