/*
 * Checks the main screen's strip of three reveal tiles. Another user buys out three goods, and the
 * main activity is paused and resumed so the strip reloads. The tiles must then show the newest
 * sold-out goods from left to right, each with a running countdown. The test also checks where a
 * tile tap and the more button lead, then waits in real time for the draw and checks that the
 * newest tile switches to Finished. A system property sets the draw delay and is cleared in
 * finally.
 */
package com.lorsalin.shop.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.account.Lottery;
import com.app.account.LotteryRound;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.LuckyItemDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RevealSuggestionViewTest {

    /** Another shopper buys what is left of the goods' period, paid through the billing stand-in. */
    private static Lottery buyOut(String name) {
        Lottery period = AppDriver.periodOnSale(name);
        // Buys every remaining unit, target minus current, so the period sells out. For example, a
        // target of 20 with 5 sold means 15 units.
        int units = period.targetAmount - period.currentAmount;
        AppDriver.payThroughBilling(AppDriver.otherUserSession(), units, period.id, units);
        return period;
    }

    /** The latest screen of the given class asked to open so far. */
    private static Intent started(Class<?> type) {
        Intent found = null, intent;
        // Drains every intent started so far and keeps the last one for the class, so a later call
        // sees only screens opened after this one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                found = intent;
            }
        }
        assertNotNull(type.getSimpleName() + " was not opened", found);
        return found;
    }

    private static String tile(MainActivity main, int id) {
        RevealSuggestionItemView tile = (RevealSuggestionItemView) main.findViewById(id);
        // Joins the tile's title and status with a space, for example "Wireless mouse 00:03:59".
        return ((TextView) tile.findViewById(R.id.title)).getText() + " " + ((TextView) tile.findViewById(R.id.status)).getText();
    }

    @Test
    public void stripShowsTheLastThreeSoldOutGoodsCountingDownAndThenFinished() {
        // The stand-in draws this long (real time) after a period sells out.
        System.setProperty("standin.delayMs", "4000");
        try {
            MainActivity main = AppDriver.startApp();
            buyOut("Wireless mouse");
            buyOut("Phone credit 50");
            Lottery coins = buyOut("Game coins 30");
            // Back to the main screen (e.g. from another app): the strip loads again.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            AppDriver.settle(1000);
            // The most recently sold-out goods takes the left tile. Each status must be a
            // countdown below ten minutes.
            assertTrue(tile(main, R.id.left), tile(main, R.id.left).matches("Game coins 30 00:0\\d:\\d\\d"));
            assertTrue(tile(main, R.id.middle), tile(main, R.id.middle).matches("Phone credit 50 00:0\\d:\\d\\d"));
            assertTrue(tile(main, R.id.right), tile(main, R.id.right).matches("Wireless mouse 00:0\\d:\\d\\d"));

            AppDriver.click(main, R.id.left);
            Intent detail = started(LuckyItemDetailActivity.class);
            assertEquals(coins.id, ((Lottery) detail.getSerializableExtra("LuckyItemDetailActivity.KEY_DATA")).id);
            AppDriver.click(main, R.id.more);
            Intent more = started(MainActivity.class);
            assertEquals(256, more.getIntExtra("extra_index", 0));

            // The app's clock stands still until the stand-in has drawn (about four seconds).
            LotteryRound round = null;
            // Polls the data layer on the wall clock for up to 20 s, until the round for the coins
            // period exists with a nonzero term, which the assertion below treats as drawn.
            for (long end = System.currentTimeMillis() + 20000; (round == null || round.term == 0) && System.currentTimeMillis() < end; ) {
                round = ServerDataManager.getInstance().getRevealed(coins.id);
            }
            assertTrue("the stand-in has not drawn", round.term != 0);
            // A second pause and resume makes the strip reload with the drawn result.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            AppDriver.settle(1000);
            assertEquals("Game coins 30 Finished", tile(main, R.id.left));
        } finally {
            // Cleared in finally so that later tests in the same JVM do not inherit the delay.
            System.clearProperty("standin.delayMs");
        }
    }
}
