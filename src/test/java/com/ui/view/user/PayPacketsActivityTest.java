/*
 * Tests choosing a red packet at checkout. After one purchase, the checkout helper goes from the
 * first row of the buy history through the goods detail and the entry-count dialog to BuyActivity,
 * whose packets row opens PayPacketsActivity. With one entry, picking the new-user packet leaves
 * the picker open, and "do not use packets" closes it. With ten entries, picking the same packet
 * closes the picker; its result is handed back to BuyActivity, which shows the discount, and the
 * balance after buying is checked.
 */
package com.ui.view.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.BuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayPacketsActivityTest {

    /** From the purchase history's first row: its goods, "Buy now", the number of entries, then the checkout screen. */
    private static BuyActivity checkout(Activity history, int entries) {
        ListView rows = contentList(history);
        // Clicks the first row of the history at position 0, which leads to its goods' detail
        // screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = next(history);
        click(tappableWithText(detail.getWindow().getDecorView(), "Buy now"));
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.num_text)).setText(String.valueOf(entries));
        click(count.findViewById(R.id.btn_buy));
        return next(detail);
    }

    @Test
    public void theChosenPacketLowersWhatIsPaid() {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        Session s = UserStorage.getSession(main);
        topUp(s, 20);
        // One entry of goods 2 from a top-up of 20 leaves a balance of 19 and a row in the buy
        // history.
        buyEntries(s, periodOnSale(2).id, 1, 0);
        Activity history = openProfileMenuEntry(main, R.string.buy_history);
        BuyActivity buy = checkout(history, 1);

        click(buy, R.id.packets_layout);
        PayPacketsActivity picker = next(buy);
        ListView packets = contentList(picker);
        View gift = packets.getChildAt(1);
        assertTrue(texts(gift).contains("New-user red packet"));
        // With a one-entry order, picking this packet is expected to leave the picker open.
        packets.performItemClick(gift, 1, 1);
        assertFalse(picker.isFinishing());
        // The clickable row is the parent of the "do not use packets" text, so the click goes to
        // the parent.
        click((View) withText(picker.getWindow().getDecorView(), picker.getString(R.string.do_not_use_packets)).getParent());
        assertTrue(picker.isFinishing());

        buy = checkout(history, 10);
        click(buy, R.id.packets_layout);
        picker = next(buy);
        packets = contentList(picker);
        // A reload empties loadState off the main thread before refilling it: the rows shown stay until its result.
        int shown = picker.couponAdapter.getCount();
        picker.loadState.items.clear();
        picker.loadState.extraItems.clear();
        assertEquals(shown, picker.couponAdapter.getCount());
        packets.performItemClick(packets.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult chosen = shadowOf(buy).getNextStartedActivityForResult();
        // Robolectric does not pass the picker's result back by itself, so its result code and
        // intent are handed to BuyActivity by hand.
        shadowOf(buy).receiveResult(chosen.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(texts(buy).contains("-2"));
        click(buy, R.id.btn_buy);
        // Worked: 20 topped up, less 1 for the first entry, leaves 19; ten entries, less the
        // packet's 2, cost 8, so 11 remains.
        assertEquals(19 - 8, (int) ((UserInfo) ShopApi.fetchUserInfo(s.getUserId(), s.getToken()).data).balance);
    }
}
