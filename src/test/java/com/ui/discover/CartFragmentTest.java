/*
 * Exercises the cart against the shop API. Goods are added from home cards, a detail screen and a
 * category page; rows are edited and deleted; and a guest's cart moves to the server at login.
 * Assertions read both the screen text and the server's cart, which cart() fetches as sorted
 * name=quantity strings, so each test checks that both sides agree. Row edits reach the server
 * only after a delay, which is why some steps settle for eleven seconds.
 */
package com.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.account.CartItem;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ActivityQuota;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartItemView;
import com.lorsalin.shop.cart.TipsView;
import com.lorsalin.shop.category.GoodsItemView;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.LuckyItemDetailActivity;
import com.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cart tab: adding goods, the rows, editing, syncing with the server, a guest's cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartFragmentTest {

    /**
     * Resetting before as well as after means each test starts with no session and no cart,
     * whatever ran before it.
     */
    @Before
    public void nobodyLoggedIn() {
        // The app as a new start finds it: no session and an empty cart (what logging out leaves).
        AppDriver.logOutAndEmptyCart();
    }

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        AppDriver.logOutAndEmptyCart();
        AppDriver.settle(1000);
    }

    @Test
    public void goodsAddedFromHomeDetailAndCategoryAreCountedOnTheBadge() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.settle(3000);
        AppDriver.addToCartOnHomeTab(main, "Smartphone 64G");
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());

        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Phone credit 50");
        AppDriver.click(detail, R.id.cart_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.num_text)).setText("999");
        AppDriver.click(dialog.findViewById(R.id.btn_buy));
        AppDriver.settle(2000);
        // Once all remaining entries of the period are in the cart, another add is refused with a
        // toast.
        AppDriver.click(detail, R.id.cart_add);
        assertEquals("Not enough entries left for this item", ShadowToast.getTextOfLatestToast());
        Activity cartScreen = AppDriver.tapAndOpen(detail, detail.findViewById(R.id.cart_button_container));
        assertTrue(AppDriver.texts(cartScreen), AppDriver.texts(cartScreen).contains("Cart\nEdit\n")
                && AppDriver.texts(cartScreen).contains("Phone credit 50\n"));

        Activity categories = AppDriver.tapAndOpen(main, main.findViewById(R.id.left_layout));
        GridView grid = AppDriver.viewsOfType(categories.getWindow().getDecorView(), GridView.class).get(0);
        // Clears the category screen's pending starts so next() returns the page opened by the
        // grid tap.
        shadowOf(categories).clearNextStartedActivities();
        grid.performItemClick(grid.getChildAt(3), 3, 3);   // Home appliances
        AppDriver.settle(1500);
        Activity category = AppDriver.next(categories);
        AppDriver.click(goodsRow(category, "Air purifier").findViewById(R.id.cart));
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());

        // Three distinct goods give a badge of 3 even though the phone credit line alone holds
        // many entries, so the badge counts rows, not entries.
        assertEquals("3", badge(main));
        // Entries come back sorted by name. Air purifier arrives as 10 from one category tap, and
        // phone credit equals everything that was left of it.
        assertEquals(entries("Air purifier=10", "Phone credit 50=" + left("Phone credit 50"), "Smartphone 64G=1"), cart());
        AppDriver.click(main, 258);
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("3 items, "));
    }

    @Test
    public void rowCountsStayWithinWhatIsLeftAndReachTheServerAfterTheirDelay() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.settle(3000);
        AppDriver.addToCartOnHomeTab(main, "Thin laptop");
        AppDriver.addToCartOnHomeTab(main, "Wireless mouse");
        AppDriver.click(main, 258);
        CartItemView laptop = row(main, "Thin laptop");
        AppDriver.click(laptop.findViewById(R.id.increase));
        AppDriver.click(laptop.findViewById(R.id.increase));
        AppDriver.click(laptop.findViewById(R.id.decrease));
        // The laptop was added as 10; two increases and one decrease leave 20, so each step moves
        // this goods by 10.
        assertEquals("20", ((TextView) row(main, "Thin laptop").findViewById(R.id.edit)).getText().toString());
        ((EditText) row(main, "Wireless mouse").findViewById(R.id.edit)).setText("99999");
        AppDriver.settle(500);
        long mouseLeft = left("Wireless mouse");
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("\n" + mouseLeft + "\n+\nOnly " + mouseLeft + " entries are left"));
        assertEquals(entries("Thin laptop=10", "Wireless mouse=1"), cart());   // not sent yet

        // After eleven seconds the delayed sync has run, and the server holds the edited counts,
        // the mouse clamped to what was left.
        AppDriver.settle(11000);
        assertEquals(entries("Thin laptop=20", "Wireless mouse=" + mouseLeft), cart());
        // After wind_up the laptop's count equals everything left in its period, and the server
        // has it after the same delay.
        AppDriver.click(row(main, "Thin laptop").findViewById(R.id.wind_up));
        AppDriver.settle(11000);
        assertEquals(entries("Thin laptop=" + left("Thin laptop"), "Wireless mouse=" + mouseLeft), cart());
    }

    @Test
    public void deleteAfterConfirmEmptiesTheCartHereAndOnTheServer() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.settle(3000);
        AppDriver.addToCartOnHomeTab(main, "Smart rice cooker");
        AppDriver.addToCartOnHomeTab(main, "Bluetooth earphones");
        AppDriver.click(main, 258);
        AppDriver.click(main, R.id.edit);
        AppDriver.click(main, R.id.select_all);
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Select all (2 selected)"));
        AppDriver.click(main, R.id.del_button);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));   // keep
        assertEquals(2, rows(main).size());

        AppDriver.click(main, R.id.del_button);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Confirming removes both rows. The empty view shows, the server cart is empty and the
        // badge is GONE rather than blank.
        AppDriver.settle(2000);
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Your cart is empty\nShop now"));
        assertEquals(Collections.emptyList(), cart());
        assertEquals(View.GONE, badgeView(main).getVisibility());
        AppDriver.tapText(main, "Shop now");
        // Shop now starts MainActivity asking for index 255, the same extra the browser's goHome
        // produces.
        assertEquals(255, shadowOf(main).getNextStartedActivity().getIntExtra("extra_index", 0));
    }

    @Test
    public void aGuestsCartIsKeptLocallyAndGoesToTheServerAfterLogin() {
        MainActivity main = AppDriver.startApp();
        // No login here, so the cart is kept in local storage only.
        AppDriver.settle(3000);
        AppDriver.addToCartOnHomeTab(main, "Wireless mouse");
        AppDriver.click(main, 258);
        assertEquals(1, rows(main).size());
        assertEquals("1", badge(main));
        // Paying as a guest starts the login screen instead of a pay screen.
        AppDriver.click(main, R.id.pay_button);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppDriver.logIn(main);
        AppDriver.settle(3000);
        // After login the local row has gone to the server and the local store is empty, while the
        // screen still shows the one row.
        assertEquals(entries("Wireless mouse=1"), cart());
        assertTrue(UserStorage.getLocalCart(main).isEmpty());
        assertEquals(1, rows(main).size());
    }

    @Test
    public void pullingTheCartDownShowsWhatTheServerNowHolds() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 258);
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Your cart is empty"));
        ActivityQuota quota = new ActivityQuota();   // added from elsewhere, say another phone
        quota.activityId = periodId("Air purifier");
        quota.quantity = 20;
        List<ActivityQuota> quotas = new ArrayList<ActivityQuota>();
        quotas.add(quota);
        // Writes straight to the server cart, so the screen keeps showing the empty cart until the
        // pull fetches it.
        ShopApi.syncCart(AppDriver.session().getUserId(), AppDriver.session().getToken(), quotas);

        pullDown(main);
        assertEquals(1, rows(main).size());
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Air purifier\n"));
    }

    // ---- helpers

    private static List<String> entries(String... entries) {
        return java.util.Arrays.asList(entries);
    }

    /** The server's cart of the logged-in user, as "name=quantity", sorted by name. */
    private static List<String> cart() {
        // Fetches anew on each call, so it sees whatever the app's delayed sync has sent by then.
        ApiResponse response = ShopApi.fetchEntries(AppDriver.session().getUserId(), AppDriver.session().getToken());
        List<String> out = new ArrayList<String>();
        for (Object o : (List<?>) response.data) {
            out.add(((CartItem) o).goods.name + "=" + ((CartItem) o).quantity);
        }
        Collections.sort(out);
        return out;
    }

    /** What is left of this goods' period, as the server's cart has it. */
    private static long left(String name) {
        ApiResponse response = ShopApi.fetchEntries(AppDriver.session().getUserId(), AppDriver.session().getToken());
        for (Object o : (List<?>) response.data) {
            if (((CartItem) o).goods.name.equals(name)) {
                // Left is target minus current; for example, a target of 100 with 37 taken leaves
                // 63.
                return ((CartItem) o).goods.targetAmount - ((CartItem) o).goods.currentAmount;
            }
        }
        throw new AssertionError(name + " is not in the cart");
    }

    private static String periodId(String name) {
        TabData tab = new TabData();
        tab.tabId = 1;
        // Searches the first tab's goods (tabId 1) by name and returns its id, which syncCart
        // takes as activityId.
        for (Object o : com.data.repository.ServerDataManager.getInstance().loadActivities(tab)) {
            if (((com.app.account.Lottery) o).name.equals(name)) {
                return ((com.app.account.Lottery) o).id;
            }
        }
        throw new AssertionError("no " + name + " on sale");
    }

    private static TipsView badgeView(MainActivity main) {
        for (TipsView tips : AppDriver.viewsOfType(main.getWindow().getDecorView(), TipsView.class)) {
            // Only the TipsView keyed cart is the badge; any other TipsView on the screen is
            // skipped.
            if ("cart".equals(tips.getTipsKey())) {
                return tips;
            }
        }
        throw new AssertionError("no cart badge");
    }

    private static String badge(MainActivity main) {
        TipsView tips = badgeView(main);
        // A badge that is not shown reads as an empty string; otherwise its first TextView holds
        // the count.
        return tips.isShown() ? AppDriver.viewsOfType(tips, TextView.class).get(0).getText().toString() : "";
    }

    /** The category's row of this goods, once its page has come (a full run can keep it waiting). */
    private static GoodsItemView goodsRow(Activity category, String name) {
        // Up to 50 tries 200 ms apart, about ten seconds of settling, before failing with the
        // category's text.
        for (int i = 0; i < 50; i++) {
            for (GoodsItemView row : AppDriver.viewsOfType(category.getWindow().getDecorView(), GoodsItemView.class)) {
                if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(name)) {
                    return row;
                }
            }
            AppDriver.settle(200);
        }
        throw new AssertionError("no " + name + " in the category:\n" + AppDriver.texts(category));
    }

    private static List<CartItemView> rows(MainActivity main) {
        List<CartItemView> shown = new ArrayList<CartItemView>();
        for (CartItemView row : AppDriver.viewsOfType(main.getWindow().getDecorView(), CartItemView.class)) {
            // Only shown rows count, so rows still in the tree but hidden are left out.
            if (row.isShown()) {
                shown.add(row);
            }
        }
        return shown;
    }

    private static CartItemView row(MainActivity main, String name) {
        for (CartItemView row : rows(main)) {
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no " + name + " row in the cart");
    }

    /** Drags the shown cart list down from its top, as a finger would. */
    private static void pullDown(MainActivity main) {
        PullToRefreshListView view = null;
        // If several lists are shown, the last one in tree order is used.
        for (PullToRefreshListView list : AppDriver.viewsOfType(main.getWindow().getDecorView(), PullToRefreshListView.class)) {
            if (list.isShown()) {
                view = list;
            }
        }
        long t = SystemClock.uptimeMillis();
        // From y=10 to y=410 in ten 40-pixel steps, 10 ms apart, lifting at 120 ms.
        float x = view.getWidth() / 2f, from = 10, to = 410;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        // Three seconds lets the refresh fetch and redraw before the caller counts rows.
        AppDriver.settle(3000);
    }
}
