package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.address.ReceiverInfo;
import com.lorsalin.shop.address.ReceiverInfoManageActivity;
import com.lorsalin.shop.address.ReceiverInfoShowActivity;
import com.lorsalin.shop.message.CommandUtil;
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.PayApi;
import com.ui.activity.ShowPrizeActivity;
import com.ui.discover.TabData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserWinHistoryActivityTest {

    @Before
    public void freshInstall() {
        UserStorage.clear2(RuntimeEnvironment.getApplication());
    }

    /** The app's start, past the register guide that pops up 1-4 s after it. */
    private static MainActivity start() {
        MainActivity main = startApp();
        settle(4000);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Setup, with the draw made at once: paid top-ups, then every unit left of goods 8's period, until
     * this user has bought a whole period (so won it), through the app's data layer.
     */
    private static void win(Session s) {
        String delay = System.getProperty("standin.delayMs");
        System.setProperty("standin.delayMs", "0");
        try {
            for (boolean whole = false; !whole; ) {
                String payId = PayApi.fetchPayId(s, 7);
                PayApi.submitOrder(s, payId, 30, null, 0, 7, 0);
                assertTrue(StandInServer.markPaid(payId));
                TabData tab = new TabData();
                tab.tabId = 1;
                for (Object o : ServerDataManager.getInstance().loadActivities(tab)) {
                    Lottery goods = (Lottery) o;
                    if (goods.gid == 8) {
                        assertTrue(IoUtils.getInstance().purchaseItem(30, goods.id, 0, s.getUserId(), s.getToken(), null, null) > 0);
                        whole = goods.currentAmount == 0;
                    }
                }
            }
            ShopApi.fetchUserInfo(s.getUserId(), s.getToken());
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }
    }

    private static ListView list(Activity a) {
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.content_list)).getRefreshableView();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Drags the list down (or up) past the refresh threshold and lets go. */
    private static void pull(Activity a, boolean down) {
        View list = a.findViewById(R.id.content_list);
        long t = SystemClock.uptimeMillis();
        float from = 300, to = down ? 700 : -100;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        settle(2000);
    }

    @Test
    public void asksForLoginThenListsWinsWithPullAndNextPage() {
        MainActivity main = start();
        String phone = registerUser("pass1234");
        UserInfo user = (UserInfo) ShopApi.login(phone, "pass1234").data;
        Session session = new Session(user.userId, user.getToken());
        for (int i = 0; i < 11; i++) {
            win(session);
        }
        CommandUtil.executeCommand(main, "3#");
        UserWinHistoryActivity wins = next(main);
        LoginActivity login = next(wins);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("pass1234");
        click(login, R.id.login_button);
        shadowOf(wins).receiveResult(new Intent(wins, LoginActivity.class), shadowOf(login).getResultCode(), null);
        settle(2000);
        assertEquals(10, list(wins).getCount());

        list(wins).setSelection(9);
        settle(500);
        pull(wins, false);
        assertEquals(11, list(wins).getCount());
        String top = texts(list(wins).getChildAt(0));
        win(session);
        list(wins).setSelection(0);
        settle(500);
        pull(wins, true);
        assertEquals(10, list(wins).getCount());
        assertNotEquals(top, texts(list(wins).getChildAt(0)));
    }

    @Test
    public void eachStatusActionOpensItsScreen() {
        MainActivity main = start();
        logIn(main);
        Session session = UserStorage.getSession(main);
        win(session);
        click(main, 259);
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(main.getString(R.string.win_history))) {
                click(grid.getChildAt(i));
            }
        }
        UserWinHistoryActivity wins = next(main);
        View row = list(wins).getChildAt(0);
        assertTrue(texts(row).contains(wins.getString(R.string.status_award)));
        click(row.findViewById(R.id.to_do));
        Intent address = shadowOf(wins).getNextStartedActivity();
        assertEquals(ReceiverInfoManageActivity.class.getName(), address.getComponent().getClassName());
        ReceiverInfo receiver = new ReceiverInfo();
        receiver.name = "Joe";
        receiver.phone = "13900000000";
        receiver.address = "1 Main Street";
        String delay = System.getProperty("standin.delayMs");
        System.setProperty("standin.delayMs", "0");
        try {
            assertTrue(ShopApi.submitReceiptFor(session, address.getStringExtra("order_id"), receiver).isSuccess());
            shadowOf(wins).receiveResult(address, Activity.RESULT_OK,
                    new Intent().putExtra("order_id", address.getStringExtra("order_id")).putExtra("info_status", 5));
            settle(500);
            assertTrue(texts(list(wins).getChildAt(0)).contains(wins.getString(R.string.status_ship)));
            ShopApi.fetchUserInfo(session.getUserId(), session.getToken());
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }

        pull(wins, true);
        row = list(wins).getChildAt(0);
        assertTrue(texts(row).contains(wins.getString(R.string.status_comfirm)));
        click(row.findViewById(R.id.show_detail));
        Intent info = shadowOf(wins).getNextStartedActivity();
        assertEquals(ReceiverInfoShowActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(address.getStringExtra("order_id"), info.getStringExtra("order_id"));
        click(row.findViewById(R.id.to_do));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertTrue(texts(list(wins).getChildAt(0)).contains(wins.getString(R.string.status_show)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals(MyShowTipsActivity.class.getName(), shadowOf(wins).getNextStartedActivity().getComponent().getClassName());
        click(list(wins).getChildAt(0).findViewById(R.id.to_do));
        assertEquals(ShowPrizeActivity.class.getName(), shadowOf(wins).getNextStartedActivity().getComponent().getClassName());
    }
}
