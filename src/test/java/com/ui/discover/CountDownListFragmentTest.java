package com.ui.discover;

import static org.junit.Assert.assertTrue;

import com.app.account.Lottery;
import com.app.account.LotteryRound;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.tallatix.pay.PayApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CountDownListFragmentTest {

    /** The current period of the goods with the given name, as the app's goods list reads it. */
    private static Lottery period(String name) {
        TabData tab = new TabData();
        tab.tabId = 1;
        for (Object item : ServerDataManager.getInstance().loadActivities(tab)) {
            if (name.equals(((Lottery) item).name)) {
                return (Lottery) item;
            }
        }
        throw new AssertionError(name + " is not on sale");
    }

    /** Another shopper buys what is left of the period, paid through the billing stand-in. */
    private static void buyOut(Lottery period) {
        int units = period.targetAmount - period.currentAmount;
        String phone = AppDriver.registerUser("pass1234");
        UserInfo user = (UserInfo) ShopApi.login(phone, "pass1234").data;
        Session session = new Session(user.userId, user.getToken());
        String payId = PayApi.fetchPayId(session, 7);
        PayApi.submitOrder(session, payId, units, period.id, units, 7, 0);
        assertTrue(StandInServer.markPaid(payId));
    }

    @Test
    public void soldOutGoodsCountsDownAndShowsItsWinnerAtZero() {
        // The stand-in draws this long (real time) after a period sells out.
        System.setProperty("standin.delayMs", "4000");
        try {
            MainActivity main = AppDriver.startApp();
            Lottery coins = period("Game coins 30");
            buyOut(coins);
            AppDriver.click(main, 256);
            String counting = AppDriver.texts(main);
            assertTrue(counting, counting.matches("(?s)Results\n.*Game coins 30\nRound " + coins.term + "\n00:0\\d:\\d\\d\n.*"));

            // The app's clock stands still until the stand-in has drawn (about four seconds).
            LotteryRound round = null;
            for (long end = System.currentTimeMillis() + 20000; (round == null || round.term == 0) && System.currentTimeMillis() < end; ) {
                round = ServerDataManager.getInstance().getRevealed(coins.id);
            }
            assertTrue("the stand-in has not drawn", round.term != 0);
            AppDriver.settle(5000);
            String revealed = AppDriver.texts(main);
            assertTrue(revealed, revealed.matches("(?s).*Game coins 30\nRound " + coins.term
                    + "\nWinner: .*\nLucky number: " + round.luckyNumber + "\n.*"));
        } finally {
            System.clearProperty("standin.delayMs");
        }
    }
}
