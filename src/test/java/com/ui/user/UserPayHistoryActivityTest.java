/*
 * Tests the top-up history screen, opened from the Profile tab's "Top-up history" cell. Data rows
 * are counted without the list's header and footer views. The paging test creates eleven top-up
 * orders through PayApi and expects ten rows at first, eleven after a pull up, and ten again after
 * a pull down. The empty test expects the empty view, whose button opens ChargeActivity. The
 * @After hook logs out and empties the cart, so every test starts without a session.
 */
package com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.tallatix.pay.ChargeActivity;
import com.tallatix.pay.PayApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The top-up history, from the Profile tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserPayHistoryActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        AppDriver.logOutAndEmptyCart();
        AppDriver.settle(1000);
    }

    @Test
    public void historyShowsTheNewestTenThenTheNextPageOnPullUp() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        // Amounts 1 to 11 give eleven orders, one more than a page of ten, so the second page
        // holds exactly one row.
        for (int amount = 1; amount <= 11; amount++) {
            String payId = PayApi.fetchPayId(AppDriver.session(), 9);
            assertNotNull(PayApi.submitOrder(AppDriver.session(), payId, amount, null, 0, 9, 0));
            // Only the last order, amount 11, is marked paid; the first-row check below expects it
            // first with its status text and +11.0.
            if (amount == 11) {
                StandInServer.markPaid(payId);
            }
        }

        UserPayHistoryActivity history = openHistory(main);
        assertEquals(10, rows(history));
        // (?s) lets the trailing .* run across the newlines of the remaining rows, so only the
        // back bar, the title and the first row are matched exactly.
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).matches("(?s)Back\nRecharge\nTop-up\n\\(交易成功\\)\n[-0-9: ]+\n\\+11\\.0\n.*"));
        AppDriver.pull(history, false);
        assertEquals(11, rows(history));
        // The row added by the next page is the oldest order, amount 1.
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).endsWith("\n+1.0\n"));
        AppDriver.pull(history, true);
        // A pull down reloads from the first page, so the count falls back to ten instead of
        // keeping the appended row.
        assertEquals(10, rows(history));
    }

    @Test
    public void noTopUpsShowTheEmptyViewWhoseButtonOpensTopUp() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        UserPayHistoryActivity history = openHistory(main);
        assertTrue(AppDriver.texts(history), AppDriver.texts(history).contains("No top-ups yet\nTop up now"));
        Activity charge = AppDriver.tapAndOpen(history, AppDriver.tappableWithText(history, "Top up now"));
        assertEquals(ChargeActivity.class, charge.getClass());
    }

    // ---- helpers

    /** Profile tab, then the "Top-up history" cell. */
    private static UserPayHistoryActivity openHistory(MainActivity main) {
        AppDriver.click(main, 259);
        return (UserPayHistoryActivity) AppDriver.tapAndOpen(main, AppDriver.tappableWithText(main, "Top-up history"));
    }

    private static int rows(UserPayHistoryActivity history) {
        ListView list = (ListView) history.listView.getRefreshableView();
        // getCount() includes the header and footer views the list holds, so both are subtracted
        // to leave data rows only.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
