package com.ui.view.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.PayApi;
import com.ui.activity.BuyActivity;
import com.ui.discover.TabData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayPacketsActivityTest {

    @Before
    public void freshInstall() {
        UserStorage.clear2(RuntimeEnvironment.getApplication());
    }

    private static MainActivity start() {
        MainActivity main = startApp();
        settle(4000);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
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

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the purchase history's first row: its goods, "Buy now", the number of entries, then the checkout screen. */
    private static BuyActivity checkout(Activity history, int entries) {
        ListView rows = (ListView) ((PullToRefreshListView) history.findViewById(R.id.content_list)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = next(history);
        click(withText(detail.getWindow().getDecorView(), "Buy now"));
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.num_text)).setText(String.valueOf(entries));
        click(count.findViewById(R.id.btn_buy));
        return next(detail);
    }

    @Test
    public void theChosenPacketLowersWhatIsPaid() {
        MainActivity main = start();
        logIn(main);
        Session s = UserStorage.getSession(main);
        String payId = PayApi.fetchPayId(s, 7);
        PayApi.submitOrder(s, payId, 20, null, 0, 7, 0);
        assertTrue(StandInServer.markPaid(payId));
        TabData tab = new TabData();
        tab.tabId = 1;
        for (Object o : ServerDataManager.getInstance().loadActivities(tab)) {
            if (((Lottery) o).gid == 2) {
                IoUtils.getInstance().purchaseItem(1, ((Lottery) o).id, 0, s.getUserId(), s.getToken(), null, null);
            }
        }
        click(main, 259);
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(main.getString(R.string.buy_history))) {
                click(grid.getChildAt(i));
            }
        }
        Activity history = next(main);
        BuyActivity buy = checkout(history, 1);

        click(buy, R.id.packets_layout);
        PayPacketsActivity picker = next(buy);
        ListView packets = (ListView) ((PullToRefreshListView) picker.findViewById(R.id.content_list)).getRefreshableView();
        View gift = packets.getChildAt(1);
        assertTrue(texts(gift).contains("New-user red packet"));
        packets.performItemClick(gift, 1, 1);
        assertFalse(picker.isFinishing());
        click((View) withText(picker.getWindow().getDecorView(), picker.getString(R.string.do_not_use_packets)).getParent());
        assertTrue(picker.isFinishing());

        buy = checkout(history, 10);
        click(buy, R.id.packets_layout);
        picker = next(buy);
        packets = (ListView) ((PullToRefreshListView) picker.findViewById(R.id.content_list)).getRefreshableView();
        // A reload empties loadState off the main thread before refilling it: the rows shown stay until its result.
        int shown = picker.couponAdapter.getCount();
        picker.loadState.items.clear();
        picker.loadState.extraItems.clear();
        assertEquals(shown, picker.couponAdapter.getCount());
        packets.performItemClick(packets.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult chosen = shadowOf(buy).getNextStartedActivityForResult();
        shadowOf(buy).receiveResult(chosen.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(texts(buy.getWindow().getDecorView()).contains("-2"));
        click(buy, R.id.btn_buy);
        assertEquals(19 - 8, (int) ((UserInfo) ShopApi.fetchUserInfo(s.getUserId(), s.getToken()).data).balance);
    }
}
