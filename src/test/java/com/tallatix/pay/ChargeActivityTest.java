package com.tallatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.as.treasure.snatch.shop.R;
import com.bx.pay.BXPay;
import com.iapppay.sdk.main.IAppPay;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Top-up from the Profile tab: amounts, pay methods, and what each billing answer leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChargeActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        AppDriver.logOutAndEmptyCart();
        AppDriver.settle(1000);
    }

    @Test
    public void aPaidTopUpRaisesTheBalanceOnTheServerAndOnTheProfile() {
        MainActivity main = AppDriver.startApp();
        ChargeActivity charge = openCharge(main);
        String shown = AppDriver.texts(charge);
        assertTrue(shown, shown.contains("20\n50\n100\n200\n500\n爱贝支付\n(微信、银联)\n微派支付\n"));
        AppDriver.click(charge, R.id.amount2Button);
        pickMethod(charge, 1);   // BX pay, which takes 20 only
        assertFalse(charge.amountInput.isEnabled());

        BXPay.setNextResultPaid(true);
        // The billing side reports the charge paid as soon as it is submitted, before the SDK answers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        charge.chargeButton.performClick();
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(StandInServer.markPaid(charge.orderId));
        AppDriver.settle(2000);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(charge.isFinishing());
        assertEquals(20.0, AppDriver.balance(), 0);
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Balance: 20\nTop up"));
    }

    @Test
    public void unpaidAndRefusedPaymentsShowTheAppsMessagesAndLeaveTheBalance() {
        MainActivity main = AppDriver.startApp();
        ChargeActivity charge = openCharge(main);
        AppDriver.click(charge, R.id.chargeButton);   // iPay, answered unpaid
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());

        IAppPay.setNextResultPaid(true);   // iPay answers paid; the app's signature check refuses it
        AppDriver.click(charge, R.id.chargeButton);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        pickMethod(charge, 1);
        ShadowToast.reset();
        AppDriver.click(charge, R.id.chargeButton);   // BX pay, answered unpaid
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(charge.isFinishing());
        assertEquals(0.0, AppDriver.balance(), 0);
    }

    // ---- helpers

    /** Logs in, goes to the Profile tab and taps Top up. */
    private static ChargeActivity openCharge(MainActivity main) {
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Balance: 0\nTop up"));
        shadowOf(main).clearNextStartedActivities();
        AppDriver.click(main, R.id.recharge);
        return AppDriver.next(main);
    }

    private static void pickMethod(ChargeActivity charge, int row) {
        ListView methods = AppDriver.viewsOfType(charge.getWindow().getDecorView(), ListView.class).get(0);
        methods.performItemClick(methods.getChildAt(row), row, methods.getAdapter().getItemId(row));
        AppDriver.settle(500);
    }
}
