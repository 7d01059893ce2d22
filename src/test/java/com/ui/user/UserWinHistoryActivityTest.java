/*
 * Tests the win history screen. The win helper makes this user win one period through the app's
 * data layer. The paging test starts logged out, so opening the screen leads on to LoginActivity;
 * once the login result is handed back, ten of eleven wins load, a pull up adds the eleventh, and
 * a pull down after a further win reloads ten rows with a new top row. The status test follows one
 * win through its actions: entering an address, the shipped status after a receipt is submitted,
 * viewing the receiver info, two dialogs, and the show screens.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.address.ReceiverInfo;
import com.lorsalin.shop.address.ReceiverInfoManageActivity;
import com.lorsalin.shop.address.ReceiverInfoShowActivity;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.activity.ShowPrizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserWinHistoryActivityTest {

    /**
     * Setup, with the draw made at once: paid top-ups, then every unit left of goods 8's period, until
     * this user has bought a whole period (so won it), through the app's data layer.
     */
    private static void win(Session s) {
        String delay = System.getProperty("standin.delayMs");
        // The helper's javadoc has the draw made at once; the old value is saved first so the
        // finally block can put it back.
        System.setProperty("standin.delayMs", "0");
        try {
            // The goods is read before buying, so currentAmount 0 means no entries of that period
            // had been sold. A period already begun is bought out, the loop goes on to the next
            // period, and it stops after a period this user bought from its start.
            for (boolean whole = false; !whole; ) {
                topUp(s, 30);
                Lottery goods = periodOnSale(8);
                assertTrue(buyEntries(s, goods.id, 30, 0) > 0);
                whole = goods.currentAmount == 0;
            }
            ShopApi.fetchUserInfo(s.getUserId(), s.getToken());
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the zero delay for later
            // tests; when the property was unset, 60000 is set.
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }
    }

    @Test
    public void asksForLoginThenListsWinsWithPullAndNextPage() {
        MainActivity main = startPastRegisterGuide();
        String phone = registerUser("pass1234");
        UserInfo user = (UserInfo) ShopApi.login(phone, "pass1234").data;
        // The session is built from the login answer and not stored in the app, so the app stays
        // logged out for the screen under test.
        Session session = new Session(user.userId, user.getToken());
        // Eleven wins fill one page of ten plus one row on the next page.
        for (int i = 0; i < 11; i++) {
            win(session);
        }
        // The command opens UserWinHistoryActivity, as next(main) shows; without a stored session
        // that screen goes on to LoginActivity.
        CommandUtil.executeCommand(main, "3#");
        UserWinHistoryActivity wins = next(main);
        LoginActivity login = next(wins);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("pass1234");
        click(login, R.id.login_button);
        // Robolectric does not pass a finished activity's result back by itself, so the login
        // screen's result code is handed to the win history by hand.
        shadowOf(wins).receiveResult(new Intent(wins, LoginActivity.class), shadowOf(login).getResultCode(), null);
        settle(2000);
        assertEquals(10, contentList(wins).getCount());

        // The list is moved to its last row first, because the pull-to-refresh widget starts a
        // pull-up drag only when its list can no longer scroll down.
        contentList(wins).setSelection(9);
        settle(500);
        pull(wins, false);
        assertEquals(11, contentList(wins).getCount());
        // The top row is saved before a new win, so the reload after the pull down can be shown to
        // list the newer win first.
        String top = texts(contentList(wins).getChildAt(0));
        win(session);
        // Back to the top row, because a pull-down drag starts only when the list cannot scroll
        // further up.
        contentList(wins).setSelection(0);
        settle(500);
        pull(wins, true);
        assertEquals(10, contentList(wins).getCount());
        assertNotEquals(top, texts(contentList(wins).getChildAt(0)));
    }

    @Test
    public void eachStatusActionOpensItsScreen() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        Session session = UserStorage.getSession(main);
        win(session);
        UserWinHistoryActivity wins = openProfileMenuEntry(main, R.string.win_history);
        View row = contentList(wins).getChildAt(0);
        assertTrue(texts(row).contains(wins.getString(R.string.status_award)));
        // A freshly won row's action leads to address management, and the order id it passes is
        // used below to submit the receipt.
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
            // Hands back the result the address screen would send: RESULT_OK with the same order
            // id and an info_status extra, after which the row is expected to show the shipped
            // status.
            shadowOf(wins).receiveResult(address, Activity.RESULT_OK,
                    new Intent().putExtra("order_id", address.getStringExtra("order_id")).putExtra("info_status", 5));
            settle(500);
            assertTrue(texts(contentList(wins).getChildAt(0)).contains(wins.getString(R.string.status_ship)));
            ShopApi.fetchUserInfo(session.getUserId(), session.getToken());
        } finally {
            System.setProperty("standin.delayMs", delay == null ? "60000" : delay);
        }

        // Reloads from the first page so the row picks up the status the server now reports,
        // status_comfirm.
        pull(wins, true);
        row = contentList(wins).getChildAt(0);
        assertTrue(texts(row).contains(wins.getString(R.string.status_comfirm)));
        click(row.findViewById(R.id.show_detail));
        Intent info = shadowOf(wins).getNextStartedActivity();
        assertEquals(ReceiverInfoShowActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(address.getStringExtra("order_id"), info.getStringExtra("order_id"));
        // In status_comfirm the row's action opens a dialog; after its cancel the row has moved to
        // status_show, and a second dialog has come up whose cancel starts MyShowTipsActivity.
        click(row.findViewById(R.id.to_do));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertTrue(texts(contentList(wins).getChildAt(0)).contains(wins.getString(R.string.status_show)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals(MyShowTipsActivity.class.getName(), shadowOf(wins).getNextStartedActivity().getComponent().getClassName());
        // In status_show the same action button opens ShowPrizeActivity instead.
        click(contentList(wins).getChildAt(0).findViewById(R.id.to_do));
        assertEquals(ShowPrizeActivity.class.getName(), shadowOf(wins).getNextStartedActivity().getComponent().getClassName());
    }
}
