/*
 * Tests the points screen opened from the profile menu after getting past the register guide and
 * logging in. shownTotal reads the total from the screen and serverTotal reads it from the member
 * info for the saved session, so checks can compare the two. One test checks in and sends the
 * check-in command again. The other earns 1000 points by buying, exchanges all of them, and
 * follows the dialog to the detail screen's tabs.
 */
package com.ui.activity;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.CategoryList;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.user.HowToEarnPointsActivity;
import com.ui.user.IntegrationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActivityTest {

    private static String shownTotal(Activity points) {
        return ((TextView) points.findViewById(R.id.integration)).getText().toString();
    }

    private static long serverTotal(Activity a) {
        Session s = UserStorage.getSession(a);
        // The member info data is cast to CategoryList to reach its total; the session read from
        // storage must be a logged-in one.
        return ((CategoryList) ShopApi.fetchMemberInfo(s.getUserId(), s.getToken()).data).total;
    }

    @Test
    public void signingInAddsPointsOnceADay() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        IntegrationActivity points = openProfileMenuEntry(main, R.string.my_integration);
        assertEquals("0", shownTotal(points));
        click(points, R.id.right_container);
        // With 0 points, tapping exchange only toasts that there are not enough.
        assertEquals(points.getString(R.string.integration_exchange_not_enough), ShadowToast.getTextOfLatestToast());

        ListView rules = (ListView) points.findViewById(R.id.integration_list);
        View checkIn = null;
        // Rows are scanned for the one mentioning Daily check-in. If several match, the last one
        // wins; if none does, checkIn stays null and the click fails.
        for (int i = 0; i < rules.getChildCount(); i++) {
            if (texts(rules.getChildAt(i)).contains("Daily check-in")) {
                checkIn = rules.getChildAt(i);
            }
        }
        click(checkIn);
        // The success text is formatted with 1 and 5, and the shown total goes from 0 to 5.
        assertEquals(String.format(points.getString(R.string.integration_sign_success), 1, 5), ShadowToast.getTextOfLatestToast());
        assertEquals("5", shownTotal(points));
        assertFalse(checkIn.findViewById(R.id.get_button).isEnabled());
        // Running the check-in command a second time must not add points: the toast says already
        // signed, and the server still holds 5.
        CommandUtil.executeCommand(points, "16#");
        settle(1500);
        assertEquals(points.getString(R.string.integration_signed), ShadowToast.getTextOfLatestToast());
        assertEquals(5, serverTotal(points));

        click(points, R.id.share);
        HowToEarnPointsActivity help = next(points);
        assertTrue(texts(help).contains("What are points?"));
    }

    /** Setup: a paid top-up of 1000, spent on goods 1 (one point a unit) through the app's data layer. */
    private static void earnThousandPoints(Activity a) {
        Session s = UserStorage.getSession(a);
        topUp(s, 1000);
        // Buys in rounds until 1000 units are spent, since buyEntries returns how many it bought.
        // Each round must buy at least one, or the loop would never end.
        for (int left = 1000; left > 0; ) {
            int bought = buyEntries(s, periodOnSale(1).id, left, 0);
            assertTrue(bought > 0);
            left -= bought;
        }
    }

    @Test
    public void exchangesAThousandPointsAndLinksToTheDetails() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        earnThousandPoints(main);
        IntegrationActivity points = openProfileMenuEntry(main, R.string.my_integration);
        assertEquals("1000", shownTotal(points));
        // Every value the total's text takes is kept in order. More than 10 distinct values shows
        // the total stepped down through many values rather than jumping straight to 0.
        final Set<String> shown = new LinkedHashSet<String>();
        ((TextView) points.findViewById(R.id.integration)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        click(points, R.id.right_container);
        assertTrue(shown.toString(), shown.size() > 10);
        // The dialog reports 1000 points exchanged for 10, and afterwards both the screen and the
        // server hold 0.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(String.format(points.getString(R.string.exchange_message), 1000, 10)));
        assertEquals("0", shownTotal(points));
        assertEquals(0, serverTotal(points));

        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        IntegrationDetailActivity detail = next(points);
        assertTrue(texts(detail.findViewById(R.id.content_list)).contains("Goods bought"));
        // The tab strip's first child holds the tabs; its child at index 1 leads to the exchange
        // history.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tab)).getChildAt(0);
        click(tabs.getChildAt(1));
        assertTrue(texts(detail.findViewById(R.id.content_list)).contains("Points exchanged for a red packet"));
    }
}
