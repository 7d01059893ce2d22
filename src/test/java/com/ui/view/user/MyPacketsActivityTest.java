/*
 * Tests the red packets screen and its two tabs, Usable and Expired. Setup spends balance through
 * the app's data layer: one purchase of ten entries uses the first coupon fetched, then eleven
 * purchases of 100 entries are each followed by a credit exchange, and the screen is expected to
 * list eleven usable packets and one expired. spend picks the first goods of tab 1 that has unit 1
 * and enough entries left, and buys exactly the number asked. The tab helper reaches the tab
 * strip's inner container to fetch a tab by index.
 */
package com.ui.view.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.account.Coupon;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.PagedResult;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.RedPacketsFAQActivity;
import com.ui.discover.TabData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPacketsActivityTest {

    /** Setup: units of one goods bought from the balance (with a coupon, or 0), through the app's data layer. */
    private static void spend(Session s, int units, int coupon) {
        TabData tab = new TabData();
        tab.tabId = 1;
        for (Object o : ServerDataManager.getInstance().loadActivities(tab)) {
            Lottery goods = (Lottery) o;
            // A goods qualifies only with unit 1 and at least the wanted entries left: for 100
            // entries, a target of 200 with 150 sold leaves 50, so that goods is skipped.
            if (goods.unit == 1 && goods.targetAmount - goods.currentAmount >= units) {
                assertEquals(units, buyEntries(s, goods.id, units, coupon));
                return;
            }
        }
        // Reached only when no goods of the tab qualified, so the setup fails at this point rather
        // than in a later assertion.
        fail("no goods with " + units + " entries left");
    }

    private static View tab(Activity a, int index) {
        // The tab views are children of the first child of R.id.tab, not of R.id.tab itself.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void tabsListPacketsWithPullAndNextPageAndTheFaq() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        Session s = UserStorage.getSession(main);
        // 1110 is exactly what setup spends: 10 entries, then 11 times 100.
        topUp(s, 1110);
        PagedResult gift = new PagedResult();
        ShopApi.fetchCoupons(s.getUserId(), s.getToken(), 10, gift);
        // The first coupon is spent here; the Expired tab is later expected to hold one packet,
        // the new-user red packet.
        spend(s, 10, ((Coupon) gift.items.get(0)).id);
        for (int i = 0; i < 11; i++) {
            spend(s, 100, 0);
            assertTrue(ShopApi.exchangeCredit(s.getUserId(), s.getToken()).isSuccess());
        }

        MyPacketsActivity packets = openProfileMenuEntry(main, R.string.my_red_packets);
        assertEquals("Usable(11)", texts(tab(packets, 0)).trim());
        assertEquals("Expired(1)", texts(tab(packets, 1)).trim());
        assertEquals(10, contentList(packets).getCount());
        // The list is moved to its end first, because a pull-up drag starts only when the list
        // cannot scroll further down.
        contentList(packets).setSelection(9);
        settle(500);
        pull(packets, false);
        assertEquals(11, contentList(packets).getCount());
        // A reload empties the tab's state off the main thread before refilling it: the rows shown stay until its result.
        packets.states[0].items.clear();
        assertEquals(11, packets.adapters[0].getCount());
        contentList(packets).setSelection(0);
        settle(500);
        pull(packets, true);
        assertEquals(10, contentList(packets).getCount());
        // The Expired tab is expected to show only the one packet, the new-user red packet.
        click(tab(packets, 1));
        assertEquals(1, contentList(packets).getCount());
        assertTrue(texts(contentList(packets)).contains("New-user red packet"));

        click(packets, R.id.share);
        RedPacketsFAQActivity faq = next(packets);
        // More than 100 characters of text means the FAQ body was shown, not only its title bar.
        assertTrue(texts(faq).length() > 100);
    }

    @Test
    public void anEmptyTabShowsTheEmptyViewThatLeadsToTheShop() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        MyPacketsActivity packets = openProfileMenuEntry(main, R.string.my_red_packets);
        click(tab(packets, 1));
        View empty = packets.findViewById(R.id.emptyView);
        assertTrue(empty.isShown());
        click(withText(empty, packets.getString(R.string.buy_quickly)));
        Intent home = shadowOf(packets).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing extra_index fails the check instead of
        // passing silently.
        assertEquals(255, home.getIntExtra("extra_index", 0));
    }
}
