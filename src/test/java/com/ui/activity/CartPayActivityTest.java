package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.account.CartItem;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.app.account.WinnerInfo;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.iapppay.sdk.main.IAppPay;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.tallatix.pay.PayApi;
import com.ui.view.LuckyItemPairView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Paying for the whole cart from the cart tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartPayActivityTest {

    @Before
    public void emptyCart() {
        // What the previous user's logout leaves: no session and an empty cart.
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
    }

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
        AppDriver.settle(1000);
    }

    @Test
    public void payingFromTheBalanceBuysEveryRowAndShowsTheirNumbers() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        topUp(30);
        List<CartItem> cart = fillCart(main, "Wireless mouse", "Thin laptop");

        CartPayActivity pay = (CartPayActivity) open(main, main.findViewById(R.id.pay_button));
        AppDriver.click(pay, R.id.buy_list);
        String shown = AppDriver.texts(pay);
        assertTrue(shown, shown.contains("Wireless mouse\n1\nThin laptop\n10\nTo pay: 11 coins\nNew-user red packet\n-2\nBalance: 30\n"));
        assertTrue(shown, shown.contains("爱贝支付"));

        Activity result = open(pay, pay.findViewById(R.id.btn_buy));
        assertEquals(21.0, balance(), 0);
        assertTrue(((List<?>) ShopApi.fetchEntries(session().getUserId(), session().getToken()).data).isEmpty());
        String numbers = AppDriver.texts(result);
        for (CartItem item : cart) {
            List<WinnerInfo> mine = myRecords(item.goods.id);
            assertEquals(item.quantity, mine.get(0).numbers.size());
            assertTrue(numbers, numbers.contains(item.goods.name + "\n" + mine.get(0).numbers.get(0) + "  "));
        }
    }

    @Test
    public void anOutsidePaymentLeftUnpaidOrRefusedByTheSignatureCheckBuysNothing() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        List<CartItem> cart = fillCart(main, "Smart rice cooker");
        CartPayActivity pay = (CartPayActivity) open(main, main.findViewById(R.id.pay_button));
        assertTrue(AppDriver.texts(pay), AppDriver.texts(pay).contains("Balance: 0\nOther payment\n1 ￥"));
        AppDriver.click(pay, R.id.btn_buy);   // iPay, answered unpaid
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        IAppPay.setNextResultPaid(true);   // answered paid, but the app's signature check refuses it
        Activity confirming = open(pay, pay.findViewById(R.id.btn_buy));
        assertEquals(BuyResultConfirmActivity.class, confirming.getClass());
        assertTrue(myRecords(cart.get(0).goods.id).isEmpty());
        assertEquals(1, ((List<?>) ShopApi.fetchEntries(session().getUserId(), session().getToken()).data).size());
    }

    // ---- helpers

    private static Session session() {
        return UserStorage.getSession(RuntimeEnvironment.getApplication());
    }

    private static void topUp(long amount) {
        String payId = PayApi.fetchPayId(session(), 9);
        assertNotNull(PayApi.submitOrder(session(), payId, amount, null, 0, 9, 0));
        assertTrue(StandInServer.markPaid(payId));
    }

    private static double balance() {
        return ((UserInfo) ShopApi.fetchUserInfo(session().getUserId(), session().getToken()).data).balance;
    }

    @SuppressWarnings("unchecked")
    private static List<WinnerInfo> myRecords(String period) {
        return ServerDataManager.getInstance().getPagedRecords(period, session().getUserId(), session().getToken(), 1, null);
    }

    /** Adds these goods with the home tab's cart buttons, opens the cart tab; returns the server's cart. */
    @SuppressWarnings("unchecked")
    private static List<CartItem> fillCart(MainActivity main, String... names) {
        AppDriver.settle(3000);
        for (String name : names) {
            tapGo(main, name);
        }
        AppDriver.click(main, 258);
        AppDriver.settle(1000);
        return (List<CartItem>) ShopApi.fetchEntries(session().getUserId(), session().getToken()).data;
    }

    private static void tapGo(MainActivity main, String name) {
        for (LuckyItemPairView pair : find(main.getWindow().getDecorView(), LuckyItemPairView.class)) {
            for (int side = 1; side <= 2; side++) {
                TextView title = pair.findViewById(side == 1 ? R.id.title1 : R.id.title2);
                if (title.isShown() && title.getText().toString().equals(name)) {
                    AppDriver.click(pair.findViewById(side == 1 ? R.id.go1 : R.id.go2));
                    return;
                }
            }
        }
        throw new AssertionError("no " + name + " on the home tab");
    }

    private static Activity open(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        AppDriver.click(view);
        return AppDriver.next(from);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
