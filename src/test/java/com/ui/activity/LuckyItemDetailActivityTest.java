/*
 * Drives the goods detail screen, opened from the home tab, through an in-progress period, a
 * sold-out period and a finished one. Tests start the app, log in and buy entries, either directly
 * through AppDriver or through buyWhatIsLeft's buy now path. They then compare the screen with
 * what ServerDataManager reports for the period. The draw tests set the standin.delayMs system
 * property, and logOut clears it next to the logout. records counts list rows without headers and
 * footers, so the paging checks see only records.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.account.Lottery;
import com.app.account.Session;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.user.CheckNumberActivity;
import com.ui.user.UserCenterActivity;
import com.ui.view.LuckyItemPairView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The goods detail screen, reached from the home tab, and the screens of a finished period. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LuckyItemDetailActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs
        // next, and the draw delay as it was.
        System.clearProperty("standin.delayMs");
        AppDriver.logOutAndEmptyCart();
        AppDriver.settle(1000);
    }

    @Test
    public void detailShowsProgressMyNumbersAndPagesTheRecords() {
        MainActivity main = AppDriver.startApp();
        String period = AppDriver.periodOnSale("Smartphone 64G").id;
        Session other = AppDriver.otherUserSession();
        AppDriver.topUp(other, 11);
        // Eleven one-entry purchases by another user, plus three by this user, make 12 records.
        // Page 1 shows 10, a pull with false adds the rest (12), and a pull with true reloads page
        // 1 (back to 10).
        for (int i = 0; i < 11; i++) {
            AppDriver.buyEntries(other, period, 1, 0);
        }
        AppDriver.logIn(main);
        AppDriver.topUp(AppDriver.session(), 3);
        AppDriver.buyEntries(AppDriver.session(), period, 3, 0);

        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, "Smartphone 64G");
        Bundle server = ServerDataManager.getInstance().getActivity(period, AppDriver.session().getUserId(), AppDriver.session().getToken());
        String shown = AppDriver.texts(detail);
        // Remaining is derived from the server's current amount rather than assumed. With 14 sold
        // it would read 1999 - 14 = 1985.
        assertTrue(shown, shown.contains("In progress") && shown.contains("Total: 1999\nRemaining: "
                + (1999 - server.getInt("current_amount")) + "\n"));
        assertTrue(shown, shown.contains("You bought 3 entries, your numbers:\n" + server.getStringArray("myNumbers")[0]));
        assertEquals(10, records(detail));
        AppDriver.pull(detail, false);
        assertEquals(12, records(detail));
        AppDriver.pull(detail, true);
        assertEquals(10, records(detail));

        ListView list = (ListView) detail.listView.getRefreshableView();
        // Adapter positions include the header rows, so the tenth record's index is offset by
        // their count.
        int last = list.getHeaderViewsCount() + 9;   // the oldest record of page 1: the other user's
        // The row view comes from the adapter, not from the list's children, so the tap works even
        // if that row is not laid out.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, list.getAdapter().getItemId(last));
        UserCenterActivity page = AppDriver.next(detail);
        assertTrue(AppDriver.texts(page), AppDriver.texts(page).contains("ID: " + other.getUserId()));
    }

    @Test
    public void leavingBeforeTheGoodsCameInAndComingBackLoadsThem() {
        MainActivity main = AppDriver.startApp();
        AppDriver.settle(3000);
        Intent open = AppDriver.screenStartedByTapping(main, "Smartphone 64G");
        PausedExecutorService loads = new PausedExecutorService();
        // The overridden AsyncTask executor holds the screen's loads queued, so the stop and
        // restart below happen before any load finishes.
        ShadowPausedAsyncTask.overrideExecutor(loads);   // the screen's loads wait until let run
        ActivityController<LuckyItemDetailActivity> screen = Robolectric.buildActivity(LuckyItemDetailActivity.class, open).setup();
        screen.pause().stop();   // left before the goods came in
        screen.restart().start().resume();
        // runAll releases the held loads only after the screen came back; the detail must still
        // end up showing In progress.
        loads.runAll();
        AppDriver.settle(2000);
        assertTrue(AppDriver.texts(screen.get()), AppDriver.texts(screen.get()).contains("In progress"));
    }

    @Test
    public void soldOutPeriodCountsDownThenShowsItsWinnerAndTheNextTerm() {
        // A 6000 ms draw delay keeps the sold-out period counting down. The pattern expects a
        // countdown of the form 00:0d:dd, which is under ten minutes.
        System.setProperty("standin.delayMs", "6000");
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        Lottery coins = AppDriver.periodOnSale("Game coins 30");
        LuckyItemDetailActivity detail = buyWhatIsLeft(main, "Game coins 30");
        String counting = AppDriver.texts(detail);
        assertTrue(counting, counting.contains("Drawing soon") && counting.matches("(?s).*\n00:0\\d:\\d\\d\n.*"));
        // 40000 of settling outlasts the 6000 delay, so the refresh below finds the period drawn.
        AppDriver.settle(40000);   // the draw is made on the server meanwhile
        AppDriver.pull(detail, true);
        String drawn = AppDriver.texts(detail);
        Bundle server = ServerDataManager.getInstance().getActivity(coins.id, null, null);
        assertTrue(drawn, drawn.contains("Drawn") && drawn.contains("Lucky number: " + server.getString("lucky_number")));
        // The announced round is the bought period's term plus one; term 4 would announce Round 5.
        assertTrue(drawn, drawn.contains("Round " + (coins.term + 1) + " is now open"));

        AppDriver.click(detail.findViewById(R.id.bottom_frame).findViewById(R.id.btn));
        LuckyItemDetailActivity next = AppDriver.next(detail);
        assertTrue(AppDriver.texts(next), AppDriver.texts(next).contains("In progress 第" + (coins.term + 1) + "期: Game coins 30"));
    }

    @Test
    public void finishedPeriodOpensPastWinnersCalculationNumbersAndTheWinnersPage() {
        // With a delay of 0 the finished period's screens are opened right after selling out, with
        // no wait.
        System.setProperty("standin.delayMs", "0");
        MainActivity main = AppDriver.startApp();
        String me = AppDriver.logIn(main);
        LuckyItemDetailActivity detail = buyWhatIsLeft(main, "Game coins 30");
        // myNumberCount from the screen's extras is the count the check screen is compared against
        // later.
        int bought = detail.extras.getInt("myNumberCount");
        String lucky = ServerDataManager.getInstance().getActivity(detail.item.id, null, null).getString("lucky_number");

        Activity history = AppDriver.tapAndOpen(detail, detail.findViewById(R.id.last_detail));
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).contains("Lucky number: " + lucky));

        Activity calc = AppDriver.tapAndOpen(detail, detail.findViewById(R.id.winner_layout).findViewById(R.id.btn_result));
        AppDriver.click(calc, R.id.btn_ex_a_layout);
        String calculation = AppDriver.texts(calc);
        // The expanded calculation must end with the line =30 followed by a line with the lucky
        // number.
        assertTrue(calculation, calculation.contains("=30\n=" + lucky));
        ListView entries = AppDriver.viewsOfType(calc.getWindow().getDecorView(), ListView.class).get(0);
        // The last shown entry of the calculation list opens a buyer page. It shows this user's
        // login masked: the first three characters, four asterisks, then index 7 onward. For
        // example, abcdefghijk becomes abc****hijk.
        Activity buyer = AppDriver.tapAndOpen(calc, entries.getChildAt(entries.getChildCount() - 1));
        assertTrue(AppDriver.texts(buyer), AppDriver.texts(buyer).contains(me.substring(0, 3) + "****" + me.substring(7)));

        Activity numbers = AppDriver.tapAndOpen(detail, AppDriver.tappableWithText(detail, "View all"));
        assertTrue(AppDriver.texts(numbers), AppDriver.texts(numbers).contains("My numbers\n第"));
        ListView purchases = AppDriver.viewsOfType(numbers.getWindow().getDecorView(), ListView.class).get(0);
        CheckNumberActivity check = AppDriver.tapAndOpen(numbers, purchases.getChildAt(1));
        // The check screen's count must equal myNumberCount, and the numbers after it start with
        // the lucky number's first four characters.
        assertTrue(AppDriver.texts(check), AppDriver.texts(check).contains("Entries bought: " + bought + "\n" + lucky.substring(0, 4)));

        UserCenterActivity winner = AppDriver.tapAndOpen(detail, detail.findViewById(R.id.winner_layout).findViewById(R.id.user_layout));
        AppDriver.tapText(winner, "Prizes");
        assertTrue(AppDriver.texts(winner), AppDriver.texts(winner).contains("Lucky number: " + lucky));
    }

    @Test
    public void progressGuideStepsAndClosesForGood() {
        MainActivity main = AppDriver.startApp();
        AppDriver.settle(3000);
        LuckyItemDetailActivity detail = AppDriver.tapAndOpen(main, AppDriver.viewsOfType(main.getWindow().getDecorView(),
                LuckyItemPairView.class).get(0).findViewById(R.id.item_layout1));
        // On a first visit the progress guide is showing; next moves to step two and hides itself.
        assertEquals(View.VISIBLE, detail.guideProgressContainer.getVisibility());
        AppDriver.click(detail, R.id.next);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.guide_2_top).getVisibility());
        assertFalse(detail.findViewById(R.id.next).isShown());
        AppDriver.click(detail, R.id.iknow);
        assertFalse(detail.guideProgressContainer.isShown());

        LuckyItemDetailActivity again = AppDriver.tapAndOpen(main, AppDriver.viewsOfType(main.getWindow().getDecorView(),
                LuckyItemPairView.class).get(0).findViewById(R.id.item_layout1));
        assertFalse(again.guideProgressContainer.isShown());
    }

    // ---- helpers

    /**
     * Buys all that is left of this goods' period through buy now, paying from the balance, then
     * goes back from the result to that period's detail screen.
     */
    private static LuckyItemDetailActivity buyWhatIsLeft(MainActivity main, String name) {
        // 60 coins are topped up to pay for what is left; asking for 999 in the dialog buys
        // whatever remains of the period.
        AppDriver.topUp(AppDriver.session(), 60);
        LuckyItemDetailActivity detail = AppDriver.openGoodsOnHomeTab(main, name);
        AppDriver.click(detail, R.id.buy_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.num_text)).setText("999");
        BuyActivity buy = AppDriver.tapAndOpen(detail, dialog.findViewById(R.id.btn_buy));
        Activity result = AppDriver.tapAndOpen(buy, buy.findViewById(R.id.btn_buy));
        // The result screen's back button must open a LuckyItemDetailActivity, or the cast fails.
        return (LuckyItemDetailActivity) AppDriver.tapAndOpen(result, result.findViewById(R.id.back));
    }

    private static int records(LuckyItemDetailActivity detail) {
        ListView list = (ListView) detail.listView.getRefreshableView();
        // Headers and footers are subtracted so only record rows count; 13 items with 2 headers
        // and 1 footer give 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
