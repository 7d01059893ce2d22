/*
 * Checks the results list for a goods that has just sold out: first a countdown, then the winner
 * once the draw is in. Another user's purchase of every remaining entry sets off the draw. The
 * system property sets how long after selling out the draw comes, and finally clears it so later
 * tests start without it.
 */
package com.ui.discover;

import static org.junit.Assert.assertTrue;

import com.app.account.Lottery;
import com.app.account.LotteryRound;
import com.data.repository.ServerDataManager;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CountDownListFragmentTest {

    /** Another shopper buys what is left of the period, paid through the billing stand-in. */
    private static void buyOut(Lottery period) {
        // Units left are target minus current, for example 30 − 12 = 18, and the same figure is
        // passed twice to payThroughBilling.
        int units = period.targetAmount - period.currentAmount;
        AppDriver.payThroughBilling(AppDriver.otherUserSession(), units, period.id, units);
    }

    @Test
    public void soldOutGoodsCountsDownAndShowsItsWinnerAtZero() {
        // The stand-in draws this long (real time) after a period sells out.
        System.setProperty("standin.delayMs", "4000");
        try {
            MainActivity main = AppDriver.startApp();
            Lottery coins = AppDriver.periodOnSale("Game coins 30");
            buyOut(coins);
            AppDriver.click(main, 256);
            String counting = AppDriver.texts(main);
            // The countdown shows as 00:0d:dd, under ten minutes, after the goods name and round
            // lines.
            assertTrue(counting, counting.matches("(?s)Results\n.*Game coins 30\nRound " + coins.term + "\n00:0\\d:\\d\\d\n.*"));

            // The app's clock stands still until the stand-in has drawn (about four seconds).
            LotteryRound round = null;
            // Polls the revealed round in real time for up to twenty seconds, stopping once its
            // term is nonzero.
            for (long end = System.currentTimeMillis() + 20000; (round == null || round.term == 0) && System.currentTimeMillis() < end; ) {
                round = ServerDataManager.getInstance().getRevealed(coins.id);
            }
            assertTrue("the stand-in has not drawn", round.term != 0);
            // Five seconds of app time then let the countdown finish, so the list replaces it with
            // the winner and the lucky number.
            AppDriver.settle(5000);
            String revealed = AppDriver.texts(main);
            assertTrue(revealed, revealed.matches("(?s).*Game coins 30\nRound " + coins.term
                    + "\nWinner: .*\nLucky number: " + round.luckyNumber + "\n.*"));
        } finally {
            System.clearProperty("standin.delayMs");
        }
    }
}
