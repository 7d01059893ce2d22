package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.app.repository.IoUtils;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.PayApi;
import com.ui.discover.TabData;
import com.ui.user.CheckNumberActivity;
import com.ui.user.UserCenterActivity;
import com.ui.view.LuckyItemPairView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The goods detail screen, reached from the home tab, and the screens of a finished period. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LuckyItemDetailActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs
        // next, and the draw delay as it was.
        System.clearProperty("standin.delayMs");
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
        AppDriver.settle(1000);
    }

    @Test
    public void detailShowsProgressMyNumbersAndPagesTheRecords() {
        MainActivity main = AppDriver.startApp();
        String period = periodOf("Smartphone 64G").id;
        Session other = userWithBalance(11);
        for (int i = 0; i < 11; i++) {
            IoUtils.getInstance().purchaseItem(1, period, 0, other.getUserId(), other.getToken(), null, null);
        }
        AppDriver.logIn(main);
        topUp(session(), 3);
        IoUtils.getInstance().purchaseItem(3, period, 0, session().getUserId(), session().getToken(), null, null);

        LuckyItemDetailActivity detail = openGoods(main, "Smartphone 64G");
        Bundle server = ServerDataManager.getInstance().getActivity(period, session().getUserId(), session().getToken());
        String shown = AppDriver.texts(detail);
        assertTrue(shown, shown.contains("In progress") && shown.contains("Total: 1999\nRemaining: "
                + (1999 - server.getInt("current_amount")) + "\n"));
        assertTrue(shown, shown.contains("You bought 3 entries, your numbers:\n" + server.getStringArray("myNumbers")[0]));
        assertEquals(10, records(detail));
        pull(detail, false);
        assertEquals(12, records(detail));
        pull(detail, true);
        assertEquals(10, records(detail));

        ListView list = (ListView) detail.listView.getRefreshableView();
        int last = list.getHeaderViewsCount() + 9;   // the oldest record of page 1: the other user's
        list.performItemClick(list.getAdapter().getView(last, null, list), last, list.getAdapter().getItemId(last));
        UserCenterActivity page = AppDriver.next(detail);
        assertTrue(AppDriver.texts(page), AppDriver.texts(page).contains("ID: " + other.getUserId()));
    }

    @Test
    public void soldOutPeriodCountsDownThenShowsItsWinnerAndTheNextTerm() {
        System.setProperty("standin.delayMs", "6000");
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        Lottery coins = periodOf("Game coins 30");
        LuckyItemDetailActivity detail = buyWhatIsLeft(main, "Game coins 30");
        String counting = AppDriver.texts(detail);
        assertTrue(counting, counting.contains("Drawing soon") && counting.matches("(?s).*\n00:0\\d:\\d\\d\n.*"));
        AppDriver.settle(40000);   // the draw is made on the server meanwhile
        pull(detail, true);
        String drawn = AppDriver.texts(detail);
        Bundle server = ServerDataManager.getInstance().getActivity(coins.id, null, null);
        assertTrue(drawn, drawn.contains("Drawn") && drawn.contains("Lucky number: " + server.getString("lucky_number")));
        assertTrue(drawn, drawn.contains("Round " + (coins.term + 1) + " is now open"));

        AppDriver.click(detail.findViewById(R.id.bottom_frame).findViewById(R.id.btn));
        LuckyItemDetailActivity next = AppDriver.next(detail);
        assertTrue(AppDriver.texts(next), AppDriver.texts(next).contains("In progress 第" + (coins.term + 1) + "期: Game coins 30"));
    }

    @Test
    public void finishedPeriodOpensPastWinnersCalculationNumbersAndTheWinnersPage() {
        System.setProperty("standin.delayMs", "0");
        MainActivity main = AppDriver.startApp();
        String me = AppDriver.logIn(main);
        LuckyItemDetailActivity detail = buyWhatIsLeft(main, "Game coins 30");
        int bought = detail.extras.getInt("myNumberCount");
        String lucky = ServerDataManager.getInstance().getActivity(detail.item.id, null, null).getString("lucky_number");

        Activity history = open(detail, detail.findViewById(R.id.last_detail));
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).contains("Lucky number: " + lucky));

        Activity calc = open(detail, detail.findViewById(R.id.winner_layout).findViewById(R.id.btn_result));
        AppDriver.click(calc, R.id.btn_ex_a_layout);
        String calculation = AppDriver.texts(calc);
        assertTrue(calculation, calculation.contains("=30\n=" + lucky));
        ListView entries = find(calc.getWindow().getDecorView(), ListView.class).get(0);
        Activity buyer = open(calc, entries.getChildAt(entries.getChildCount() - 1));
        assertTrue(AppDriver.texts(buyer), AppDriver.texts(buyer).contains(me.substring(0, 3) + "****" + me.substring(7)));

        Activity numbers = open(detail, withText(detail, "View all"));
        assertTrue(AppDriver.texts(numbers), AppDriver.texts(numbers).contains("My numbers\n第"));
        ListView purchases = find(numbers.getWindow().getDecorView(), ListView.class).get(0);
        CheckNumberActivity check = (CheckNumberActivity) open(numbers, purchases.getChildAt(1));
        assertTrue(AppDriver.texts(check), AppDriver.texts(check).contains("Entries bought: " + bought + "\n" + lucky.substring(0, 4)));

        UserCenterActivity winner = (UserCenterActivity) open(detail, detail.findViewById(R.id.winner_layout).findViewById(R.id.user_layout));
        AppDriver.click(withText(winner, "Prizes"));
        assertTrue(AppDriver.texts(winner), AppDriver.texts(winner).contains("Lucky number: " + lucky));
    }

    @Test
    public void progressGuideStepsAndClosesForGood() {
        MainActivity main = AppDriver.startApp();
        AppDriver.settle(3000);
        LuckyItemDetailActivity detail = (LuckyItemDetailActivity) open(main, find(main.getWindow().getDecorView(),
                LuckyItemPairView.class).get(0).findViewById(R.id.item_layout1));
        assertEquals(View.VISIBLE, detail.guideProgressContainer.getVisibility());
        AppDriver.click(detail, R.id.next);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.guide_2_top).getVisibility());
        assertFalse(detail.findViewById(R.id.next).isShown());
        AppDriver.click(detail, R.id.iknow);
        assertFalse(detail.guideProgressContainer.isShown());

        LuckyItemDetailActivity again = (LuckyItemDetailActivity) open(main, find(main.getWindow().getDecorView(),
                LuckyItemPairView.class).get(0).findViewById(R.id.item_layout1));
        assertFalse(again.guideProgressContainer.isShown());
    }

    // ---- helpers

    private static Session session() {
        return UserStorage.getSession(RuntimeEnvironment.getApplication());
    }

    /** The period of this goods now on sale, as the home list has it. */
    private static Lottery periodOf(String name) {
        TabData tab = new TabData();
        tab.tabId = 1;
        for (Object o : ServerDataManager.getInstance().loadActivities(tab)) {
            if (((Lottery) o).name.equals(name)) {
                return (Lottery) o;
            }
        }
        throw new AssertionError("no " + name + " on sale");
    }

    /** A top-up through the app's pay API that the billing side reports paid. */
    private static void topUp(Session session, long amount) {
        String payId = PayApi.fetchPayId(session, 9);
        assertNotNull(PayApi.submitOrder(session, payId, amount, null, 0, 9, 0));
        assertTrue(StandInServer.markPaid(payId));
    }

    /** Another user, registered and logged in on the server only, with this balance. */
    private static Session userWithBalance(long amount) {
        String phone = AppDriver.registerUser("pass1234");
        UserInfo user = (UserInfo) ShopApi.login(phone, "pass1234").data;
        Session session = new Session(user.userId, user.getToken());
        topUp(session, amount);
        return session;
    }

    /**
     * Buys all that is left of this goods' period through buy now, paying from the balance, then
     * goes back from the result to that period's detail screen.
     */
    private static LuckyItemDetailActivity buyWhatIsLeft(MainActivity main, String name) {
        topUp(session(), 60);
        LuckyItemDetailActivity detail = openGoods(main, name);
        AppDriver.click(detail, R.id.buy_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.num_text)).setText("999");
        BuyActivity buy = (BuyActivity) open(detail, dialog.findViewById(R.id.btn_buy));
        Activity result = open(buy, buy.findViewById(R.id.btn_buy));
        return (LuckyItemDetailActivity) open(result, result.findViewById(R.id.back));
    }

    /** Taps the goods with this name on the home tab's list and opens its detail screen. */
    private static LuckyItemDetailActivity openGoods(MainActivity main, String name) {
        AppDriver.settle(3000);
        for (LuckyItemPairView pair : find(main.getWindow().getDecorView(), LuckyItemPairView.class)) {
            for (int side = 1; side <= 2; side++) {
                TextView title = pair.findViewById(side == 1 ? R.id.title1 : R.id.title2);
                if (title.isShown() && title.getText().toString().equals(name)) {
                    LuckyItemDetailActivity detail = (LuckyItemDetailActivity) open(main,
                            pair.findViewById(side == 1 ? R.id.item_layout1 : R.id.item_layout2));
                    if (detail.guideProgressContainer.isShown()) {
                        AppDriver.click(detail, R.id.iknow);   // the first-time guide, closed as a person would
                    }
                    return detail;
                }
            }
        }
        throw new AssertionError("no " + name + " on the home tab");
    }

    /** Taps the view and opens the screen the tap started. */
    private static Activity open(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        AppDriver.click(view);
        return AppDriver.next(from);
    }

    private static int records(LuckyItemDetailActivity detail) {
        ListView list = (ListView) detail.listView.getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list down from its top (refresh) or up at its end (next page), as a finger would. */
    private static void pull(Activity activity, boolean down) {
        PullToRefreshListView view = find(activity.getWindow().getDecorView(), PullToRefreshListView.class).get(0);
        ListView list = (ListView) view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1);
        AppDriver.settle(200);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = view.getHeight() / 2f, to = from + (down ? 400 : -400);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        AppDriver.settle(2000);
    }

    private static View withText(Activity activity, String text) {
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().toString().equals(text)) {
                View tappable = view;
                while (!tappable.isClickable() && tappable.getParent() instanceof View) {
                    tappable = (View) tappable.getParent();
                }
                return tappable;
            }
        }
        throw new AssertionError("no " + text + " on " + activity.getClass().getSimpleName());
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
