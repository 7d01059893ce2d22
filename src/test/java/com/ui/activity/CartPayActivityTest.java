/*
 * Drives the cart payment screen from the main screen's pay button. Each test starts logged out
 * with an empty cart, logs in, and fills the cart through fillCart. One test pays from a topped-up
 * balance and checks the balance, the server cart and the numbers shown for each row. Another
 * checks that an outside payment answered unpaid, or answered paid but refused, leaves the cart
 * and the records as they were. The last checks that back asks before leaving.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.account.CartItem;
import com.app.account.WinnerInfo;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.iapppay.sdk.main.IAppPay;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Paying for the whole cart from the cart tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartPayActivityTest {

    @Before
    public void emptyCart() {
        // What the previous user's logout leaves: no session and an empty cart.
        AppDriver.logOutAndEmptyCart();
    }

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        AppDriver.logOutAndEmptyCart();
        AppDriver.settle(1000);
    }

    @Test
    public void payingFromTheBalanceBuysEveryRowAndShowsTheirNumbers() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.topUp(AppDriver.session(), 30);
        List<CartItem> cart = fillCart(main, "Wireless mouse", "Thin laptop");

        CartPayActivity pay = AppDriver.tapAndOpen(main, main.findViewById(R.id.pay_button));
        AppDriver.click(pay, R.id.buy_list);
        String shown = AppDriver.texts(pay);
        // The expected block lists the two rows with their quantities (1 and 10) and the total of
        // 11. Then come a new-user red packet of -2 and the balance of 30 from the top-up.
        assertTrue(shown, shown.contains("Wireless mouse\n1\nThin laptop\n10\nTo pay: 11 coins\nNew-user red packet\n-2\nBalance: 30\n"));
        assertTrue(shown, shown.contains("爱贝支付"));

        Activity result = AppDriver.tapAndOpen(pay, pay.findViewById(R.id.btn_buy));
        // 30 drops to 21: the 11 coins for the rows, less the red packet of 2, take 9 from the
        // balance.
        assertEquals(21.0, AppDriver.balance(), 0);
        // The server's cart for this session must be empty after paying; data is cast to a list to
        // check that.
        assertTrue(((List<?>) ShopApi.fetchEntries(AppDriver.session().getUserId(), AppDriver.session().getToken()).data).isEmpty());
        String numbers = AppDriver.texts(result);
        // Each cart row is matched to this user's first record for its goods. The count of numbers
        // must equal the row's quantity. The result screen must show the goods name, a line break,
        // the first number and two spaces.
        for (CartItem item : cart) {
            List<WinnerInfo> mine = AppDriver.myRecords(item.goods.id);
            assertEquals(item.quantity, mine.get(0).numbers.size());
            assertTrue(numbers, numbers.contains(item.goods.name + "\n" + mine.get(0).numbers.get(0) + "  "));
        }
    }

    @Test
    public void anOutsidePaymentLeftUnpaidOrRefusedByTheSignatureCheckBuysNothing() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        List<CartItem> cart = fillCart(main, "Smart rice cooker");
        CartPayActivity pay = AppDriver.tapAndOpen(main, main.findViewById(R.id.pay_button));
        // With no top-up the balance is 0, so the screen offers the other payment, priced 1 for
        // the one row.
        assertTrue(AppDriver.texts(pay), AppDriver.texts(pay).contains("Balance: 0\nOther payment\n1 ￥"));
        AppDriver.click(pay, R.id.btn_buy);   // iPay, answered unpaid
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        IAppPay.setNextResultPaid(true);   // answered paid, but the app's signature check refuses it
        Activity confirming = AppDriver.tapAndOpen(pay, pay.findViewById(R.id.btn_buy));
        assertEquals(BuyResultConfirmActivity.class, confirming.getClass());
        // A refused payment leaves no record for the goods, and the single row is still in the
        // server cart.
        assertTrue(AppDriver.myRecords(cart.get(0).goods.id).isEmpty());
        assertEquals(1, ((List<?>) ShopApi.fetchEntries(AppDriver.session().getUserId(), AppDriver.session().getToken()).data).size());
    }

    @Test
    public void backOnThePayScreenAsksBeforeLeavingIt() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        fillCart(main, "Smart rice cooker");
        AppDriver.assertBackAsksBeforeLeaving(AppDriver.tapAndOpen(main, main.findViewById(R.id.pay_button)));
    }

    // ---- helpers

    /** Adds these goods with the home tab's cart buttons, opens the cart tab; returns the server's cart. */
    @SuppressWarnings("unchecked")
    private static List<CartItem> fillCart(MainActivity main, String... names) {
        // The home tab is settled first, so the goods are in place before any name is looked up.
        AppDriver.settle(3000);
        for (String name : names) {
            AppDriver.addToCartOnHomeTab(main, name);
        }
        AppDriver.click(main, 258);
        AppDriver.settle(1000);
        // The cart is read back from the server for the current session, not from the screen, so
        // callers compare against what was stored.
        return (List<CartItem>) ShopApi.fetchEntries(AppDriver.session().getUserId(), AppDriver.session().getToken()).data;
    }
}
