package com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.ChargeActivity;
import com.tallatix.pay.PayApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The top-up history, from the Profile tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserPayHistoryActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
        AppDriver.settle(1000);
    }

    @Test
    public void historyShowsTheNewestTenThenTheNextPageOnPullUp() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        for (int amount = 1; amount <= 11; amount++) {
            String payId = PayApi.fetchPayId(session(), 9);
            assertNotNull(PayApi.submitOrder(session(), payId, amount, null, 0, 9, 0));
            if (amount == 11) {
                StandInServer.markPaid(payId);
            }
        }

        UserPayHistoryActivity history = openHistory(main);
        assertEquals(10, rows(history));
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).matches("(?s)Back\nRecharge\nTop-up\n\\(交易成功\\)\n[-0-9: ]+\n\\+11\\.0\n.*"));
        pull(history, false);
        assertEquals(11, rows(history));
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).endsWith("\n+1.0\n"));
        pull(history, true);
        assertEquals(10, rows(history));
    }

    @Test
    public void noTopUpsShowTheEmptyViewWhoseButtonOpensTopUp() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        UserPayHistoryActivity history = openHistory(main);
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).contains("No top-ups yet\nTop up now"));
        Activity charge = open(history, withText(history, "Top up now"));
        assertEquals(ChargeActivity.class, charge.getClass());
    }

    // ---- helpers

    private static Session session() {
        return UserStorage.getSession(RuntimeEnvironment.getApplication());
    }

    /** Profile tab, then the "Top-up history" cell. */
    private static UserPayHistoryActivity openHistory(MainActivity main) {
        AppDriver.click(main, 259);
        return (UserPayHistoryActivity) open(main, withText(main, "Top-up history"));
    }

    private static int rows(UserPayHistoryActivity history) {
        ListView list = (ListView) history.listView.getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Activity open(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        AppDriver.click(view);
        return AppDriver.next(from);
    }

    /** The view showing this text, or the nearest one around it that takes taps. */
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
