/*
 * Robolectric tests of buying entries from a goods' detail screen. They cover the count dialog
 * that sets how many entries to buy, and BuyActivity paying from the balance, through an outside
 * pay method or with a red packet, along with the screens and records that follow. Each test
 * starts the app, logs in through AppDriver, tops up where it needs a balance, and afterwards
 * checks the balance and the user's records for the item. The @After method logs out and empties
 * the cart so that one test's user and cart don't reach the next.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.account.UserStorage;
import com.app.account.WinnerInfo;
import com.as.treasure.snatch.shop.R;
import com.iapppay.sdk.main.IAppPay;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.user.LoginActivity;
import com.ui.view.user.PayPacketsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buy now on a goods' detail screen: the count dialog, the pay screen and what paying leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BuyActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        AppDriver.logOutAndEmptyCart();
        AppDriver.settle(1000);
    }

    @Test
    public void buyNowAsksForLoginThenPaysFromTheBalanceAndShowsTheLuckyNumbers() {
        UserStorage.clear2(RuntimeEnvironment.getApplication());   // a first start: nobody logged in
        MainActivity main = AppDriver.startApp();
        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Bluetooth earphones");
        AppDriver.click(detail, R.id.buy_button);
        // Without a session, the buy button opens LoginActivity rather than the count dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AppDriver.logIn(detail);
        AppDriver.topUp(AppDriver.session(), 20);
        AppDriver.click(detail, R.id.buy_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.click(dialog.findViewById(R.id.btn_more));
        ((EditText) dialog.findViewById(R.id.num_text)).setText("5");
        // The typed count of 5 replaces what btn_more set, and the pay screen must show 5 entries
        // for 5 coins.
        BuyActivity buy = AppDriver.tapAndOpen(detail, dialog.findViewById(R.id.btn_buy));
        AppDriver.click(buy, R.id.buy_list);
        String pay = AppDriver.texts(buy);
        assertTrue(pay, pay.contains("Bluetooth earphones\n5\nTo pay: 5 coins\n") && pay.contains("Balance: 20\n"));
        assertTrue(pay, pay.contains("爱贝支付"));

        Activity result = AppDriver.tapAndOpen(buy, buy.findViewById(R.id.btn_buy));
        List<WinnerInfo> mine = AppDriver.myRecords(detail.item.id);
        assertEquals(5, mine.get(0).numbers.size());
        // A balance of 20 minus 5 coins leaves 15; the record holds 5 numbers, and the first of
        // them is shown on the result screen followed by two spaces.
        assertEquals(15.0, AppDriver.balance(), 0);
        String shown = AppDriver.texts(result);
        assertTrue(shown, shown.contains("You bought 5 entries") && shown.contains(mine.get(0).numbers.get(0) + "  "));
    }

    @Test
    public void countDialogStepsByTheUnitUpToWhatIsLeft() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Thin laptop");
        // left is the number of entries still open, the target amount minus the current amount.
        long left = detail.extras.getInt("target_amount") - detail.extras.getInt("current_amount");
        AppDriver.click(detail, R.id.buy_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.num_text);
        // The dialog starts at 10 for this item and btn_less cannot go below that; two steps up
        // and one down give 20, so each step is 10.
        assertEquals("10", count.getText().toString());
        AppDriver.click(dialog.findViewById(R.id.btn_less));
        assertEquals("10", count.getText().toString());
        AppDriver.click(dialog.findViewById(R.id.btn_more));
        AppDriver.click(dialog.findViewById(R.id.btn_more));
        AppDriver.click(dialog.findViewById(R.id.btn_less));
        assertEquals("20", count.getText().toString());
        // A count above what is left disables btn_more.
        count.setText("99999");
        assertFalse(dialog.findViewById(R.id.btn_more).isEnabled());
        // 65 is not a multiple of the step, and the pay screen charges 70, so a typed count is
        // rounded up to the next 10.
        count.setText("65");
        BuyActivity buy = AppDriver.tapAndOpen(detail, dialog.findViewById(R.id.btn_buy));
        assertTrue(AppDriver.texts(buy), AppDriver.texts(buy).contains("To pay: 70 coins"));

        detail = AppDriver.openGoodsOnHomeTab(main, "Thin laptop");
        AppDriver.click(detail, R.id.buy_button);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.num_text)).setText("99999");
        buy = AppDriver.tapAndOpen(detail, dialog.findViewById(R.id.btn_buy));
        // A count of 99999 is cut down to left, so the pay screen charges exactly left coins.
        assertTrue(AppDriver.texts(buy), AppDriver.texts(buy).contains("To pay: " + left + " coins"));
    }

    @Test
    public void anOutsidePaymentLeftUnpaidOrRefusedByTheSignatureCheckBuysNothing() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Smart rice cooker");
        AppDriver.click(detail, R.id.buy_button);
        BuyActivity buy = AppDriver.tapAndOpen(detail, ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy));
        // With no balance, the screen offers the outside pay method at 1 ￥.
        assertTrue(AppDriver.texts(buy), AppDriver.texts(buy).contains("Balance: 0\nOther payment\n1 ￥"));
        AppDriver.click(buy, R.id.btn_buy);   // iPay, answered unpaid
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());

        IAppPay.setNextResultPaid(true);   // answered paid, but the app's signature check refuses it
        // A paid answer that the signature check refuses still opens BuyResultConfirmActivity, yet
        // no record is stored.
        Activity confirming = AppDriver.tapAndOpen(buy, buy.findViewById(R.id.btn_buy));
        assertEquals(BuyResultConfirmActivity.class, confirming.getClass());
        assertTrue(AppDriver.myRecords(detail.item.id).isEmpty());
    }

    @Test
    public void backOnThePayScreenAsksBeforeLeavingIt() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Smart rice cooker");
        AppDriver.click(detail, R.id.buy_button);
        BuyActivity buy = AppDriver.tapAndOpen(detail, ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy));
        AppDriver.assertBackAsksBeforeLeaving(buy);
    }

    @Test
    public void redPacketPickerTakesTheChosenPacketOffThePayment() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        // A balance of 10 covers 10 entries once the packet takes 2 off.
        AppDriver.topUp(AppDriver.session(), 10);
        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Smart rice cooker");
        AppDriver.click(detail, R.id.buy_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.num_text)).setText("10");
        // With 10 entries chosen, the new-user packet of 2 is applied by default.
        BuyActivity buy = AppDriver.tapAndOpen(detail, dialog.findViewById(R.id.btn_buy));
        assertTrue(AppDriver.texts(buy), AppDriver.texts(buy).contains("New-user red packet\n-2\n"));

        PayPacketsActivity picker = AppDriver.tapAndOpen(buy, buy.findViewById(R.id.packets_layout));
        ListView packets = AppDriver.viewsOfType(picker.getWindow().getDecorView(), ListView.class).get(0);
        AppDriver.click(packets.getChildAt(0));   // "don't use a red packet"
        returnResult(picker, buy);
        // Row 0 removes the packet from the payment.
        assertFalse(AppDriver.texts(buy), AppDriver.texts(buy).contains("-2"));

        picker = AppDriver.tapAndOpen(buy, buy.findViewById(R.id.packets_layout));
        packets = AppDriver.viewsOfType(picker.getWindow().getDecorView(), ListView.class).get(0);
        // Row 1 is the packet itself, and picking it brings the -2 back.
        packets.performItemClick(packets.getChildAt(1), 1, packets.getAdapter().getItemId(1));
        AppDriver.settle(1000);
        returnResult(picker, buy);
        assertTrue(AppDriver.texts(buy), AppDriver.texts(buy).contains("New-user red packet\n-2\n"));
        AppDriver.tapAndOpen(buy, buy.findViewById(R.id.btn_buy));
        // 10 entries cost 10 coins and the packet takes 2 off, so 8 comes out of the balance of
        // 10, leaving 2.
        assertEquals(2.0, AppDriver.balance(), 0);
        assertEquals(10, AppDriver.myRecords(detail.item.id).get(0).numbers.size());
    }

    // ---- helpers

    /** Hands the finished screen's result back to the screen that asked for it, as the system would. */
    private static void returnResult(Activity finished, Activity caller) {
        // The picker must have finished before its result is handed over; the request intent is
        // rebuilt from the finished screen's class and carries its result code and data.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Settles so that the caller has redrawn the payment before the next assertion reads its
        // texts.
        AppDriver.settle(500);
    }
}
