/*
 * Tests claiming a won prize: winAMouse makes the signed-in user win a wireless mouse through
 * PayApi, ShopApi and purchase calls, then each test goes from the Prizes won list to the address
 * screen and submits a receiver. Both tests check the status screen shown after submitting and the
 * order as the server holds it. The first picks an address that already exists; the second has
 * none, adds one on the way and confirms it. Login, typing, region picking and dialog helpers come
 * from AddressTest.
 */
package com.lorsalin.shop.address;

import static com.lorsalin.shop.AppDriver.tapText;
import static com.lorsalin.shop.address.AddressTest.addOnServer;
import static com.lorsalin.shop.address.AddressTest.dialogText;
import static com.lorsalin.shop.address.AddressTest.pickArea;
import static com.lorsalin.shop.address.AddressTest.startLoggedIn;
import static com.lorsalin.shop.address.AddressTest.tapInDialog;
import static com.lorsalin.shop.address.AddressTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.app.repository.IoUtils;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.shop.lottery.order.OrderInfo;
import com.tallatix.pay.PayApi;
import com.ui.user.UserWinHistoryActivity;
import com.ui.view.WinHistoryItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrizeDeliveryTest {

    /**
     * Makes the signed-in user win a wireless mouse: a paid top-up, then buying out a fresh period
     * alone, drawn at once.
     */
    static void winAMouse(Activity activity) {
        Session s = UserStorage.getSession(activity);
        // A top-up order must be submitted and then marked paid on StandInServer, giving the user
        // funds for the purchases below.
        assertNotNull(PayApi.submitOrder(s, PayApi.fetchPayId(s, 7), 200, "", 0, 7, 0));
        assertTrue(StandInServer.markPaid(null));
        // The property is set only around the purchases and cleared in finally, even when an
        // assertion fails, so it does not reach later code.
        System.setProperty("standin.delayMs", "0");
        try {
            for (int round = 0; round < 2; round++) {   // the second period has no other buyer
                for (Object item : (java.util.List<?>) ShopApi.fetchPage(2, 1).data) {
                    Lottery goods = (Lottery) item;
                    // Round 0 buys out only a mouse period someone has already bought into; round
                    // 1 buys any mouse period listed, such as the fresh one.
                    if (goods.name.equals("Wireless mouse") && (round == 1 || goods.currentAmount > 0)) {
                        // Buys exactly what is left, so the user completes the period: with a
                        // target of 100 and 30 sold, it buys 70, and purchaseItem must report 70
                        // bought.
                        long left = goods.targetAmount - goods.currentAmount;
                        assertEquals(left, (long) IoUtils.getInstance().purchaseItem(left, goods.id, 0,
                                s.getUserId(), s.getToken(), null, null));
                    }
                }
            }
        } finally {
            System.clearProperty("standin.delayMs");
        }
        AppDriver.settle(500);
    }

    static UserWinHistoryActivity openWins(MainActivity main) {
        // The mouse must be listed on the prizes screen before the test goes on.
        tapText(main.getWindow().getDecorView(), "Prizes won");
        UserWinHistoryActivity wins = AppDriver.next(main);
        assertTrue(AppDriver.texts(wins), AppDriver.texts(wins).contains("Wireless mouse"));
        return wins;
    }

    /** The won order as the server now holds it. */
    static OrderInfo orderOnServer(UserWinHistoryActivity wins) {
        // Takes the first prize row, and asks the server for that order by the row's game id and
        // order id.
        WinHistoryItemView row = (WinHistoryItemView) AddressTest.rowOf(wins, WinHistoryItemView.class);
        Session s = UserStorage.getSession(wins);
        return (OrderInfo) ShopApi.fetchOrderStatus(s.getUserId(), s.getToken(), row.getData().gameInfo.id,
                String.valueOf(row.getData().myOrder.orderId)).data;
    }

    @Test
    public void chooseAnAddressForAWonGoodsAndSeeItsDeliveryStatus() {
        MainActivity main = startLoggedIn();
        addOnServer(main, "Li Lei", "13800138000", "1 Keyuan Road");
        winAMouse(main);
        UserWinHistoryActivity wins = openWins(main);
        tapText(wins.getWindow().getDecorView(), "Claim prize");
        ReceiverInfoManageActivity select = AppDriver.next(wins);
        String shown = AppDriver.texts(select);
        assertTrue(shown, shown.contains("Select address") && shown.contains("Li Lei"));
        // The only address is ticked already, so submitting without a tap chooses it.
        assertTrue(((CheckBox) AddressTest.rowOf(select, "Li Lei").findViewById(R.id.checkbox)).isChecked());

        AppDriver.click(select, R.id.bottom_button);
        AppDriver.settle(1500);
        // Submitting starts the status screen, which must show the receiver and address; the
        // server's order must now have status 5 and this receiver.
        ReceiverInfoShowActivity status = AppDriver.next(select);
        shown = AppDriver.texts(status);
        assertTrue(shown, shown.contains("Address submitted") && shown.contains("Receiver: Li Lei")
                && shown.contains("Phone: 13800138000") && shown.contains("1 Keyuan Road"));
        OrderInfo order = orderOnServer(wins);
        assertEquals(5, order.status);
        assertEquals("Li Lei", order.receiptInfo.name);

        // back on the prizes, the order now waits for shipping; its details load from the server
        AddressTest.back(wins, select);
        // The finished picker's result refreshes the prizes list, and Details opens the status
        // screen from there.
        assertTrue(AppDriver.texts(wins).contains("Waiting for shipping"));
        tapText(wins.getWindow().getDecorView(), "Details");
        ReceiverInfoShowActivity loaded = AppDriver.next(wins);
        shown = AppDriver.texts(loaded);
        assertTrue(shown, shown.contains("Address submitted") && shown.contains("Receiver: Li Lei"));
    }

    @Test
    public void withNoAddressTheWinnerAddsOneAndSubmitsIt() {
        MainActivity main = startLoggedIn();
        winAMouse(main);
        UserWinHistoryActivity wins = openWins(main);
        tapText(wins.getWindow().getDecorView(), "Claim prize");
        ReceiverInfoManageActivity select = AppDriver.next(wins);
        ReceiverInfoEidtActivity edit = AppDriver.next(select);   // no address yet: straight to adding one
        assertTrue(AppDriver.texts(edit).contains("My address"));
        type(edit, R.id.name_edit, "Han Meimei");
        type(edit, R.id.phone_edit, "13900139000");
        pickArea(edit, "Beijing", "Beijing", "Haidian");
        type(edit, R.id.address_detail_edit, "2 Park Lane");
        AppDriver.click(edit, R.id.submit_button);
        // Submitting a new address for a prize asks first; OK sends it and starts the status
        // screen from the edit screen.
        assertEquals("Use this receiver for the prize? It cannot be changed later.", dialogText());
        tapInDialog("OK");
        AppDriver.settle(1500);
        ReceiverInfoShowActivity status = AppDriver.next(edit);
        String shown = AppDriver.texts(status);
        assertTrue(shown, shown.contains("Address submitted") && shown.contains("Receiver: Han Meimei")
                && shown.contains("Address: Beijing Beijing Haidian 2 Park Lane"));
        OrderInfo order = orderOnServer(wins);
        assertEquals(5, order.status);
        // The order on the server keeps the phone typed on the edit screen.
        assertEquals("13900139000", order.receiptInfo.phone);
    }
}
