/*
 * Tests the receiver address screens of a signed-in user: the list, adding with a region picked
 * level by level, field checks, editing and the default mark, deleting, the prompt for unsaved
 * edits, and sending addresses kept on the device to the server. Each flow is driven through the
 * UI with AppDriver and then checked against the server's list, fetched or seeded directly through
 * ShopApi with the session's user id and token. Robolectric opens no started screen and returns no
 * result, so tests take the next screen with AppDriver.next and hand results back with back.
 * PrizeDeliveryTest reuses the static helpers.
 */
package com.lorsalin.shop.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.ReceiverAddress;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    static void tapInDialog(String text) {
        // Acts on the newest dialog, which must still be showing; the tap goes to the view holding
        // exactly that text in the dialog's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppDriver.tapText(dialog.getWindow().getDecorView(), text);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null once the dialog is closed, so a check against a message also checks the
        // dialog is still open.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.message)).getText().toString() : null;
    }

    static MainActivity startLoggedIn() {
        // Logs in and settles 3 s, then drains the screens queued so far, so AppDriver.next later
        // returns only what the test's own taps opened.
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.settle(3000);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        AppDriver.click(main, 259);   // Me
        return main;
    }

    static ReceiverInfoManageActivity openAddresses(MainActivity main) {
        // The Addresses entry is on the Me tab startLoggedIn leaves open.
        AppDriver.tapText(main.getWindow().getDecorView(), "Addresses");
        return AppDriver.next(main);
    }

    /** Hands the finished screen's result back to the one that started it, as the system does. */
    static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        // The result goes back with the finished screen's own intent, code and data; the 2 s
        // settle lets the list reload before it is checked.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.settle(2000);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void pickArea(ReceiverInfoEidtActivity edit, String... names) {
        // Each name is one level of the region, picked in order; after each pick while the dialog
        // stays open, its tabs must show that pick and a "Please select" tab for the next level,
        // and the dialog must close after the last one.
        AppDriver.click(edit, R.id.address_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        for (String name : names) {
            assertTrue(dialog.isShowing());
            View row = AppDriver.withText(list, name);
            assertNotNull(name, row);
            // The row's parent is the list item, and its child index is used as the adapter
            // position and id, which match only while the list's first row is at the top.
            int position = list.indexOfChild((View) row.getParent());
            list.performItemClick(list.getChildAt(position), position, position);
            AppDriver.settle(1500);
            if (dialog.isShowing()) {
                // the tab of this level names the pick and the next tab asks for one
                assertNotNull(AppDriver.withText(dialog.getWindow().getDecorView(), name));
                assertNotNull(AppDriver.withText(dialog.getWindow().getDecorView(), "Please select"));
            }
        }
        assertFalse(dialog.isShowing());
    }

    static View rowOf(ReceiverInfoManageActivity manage, String name) {
        View text = AppDriver.withText(manage.findViewById(R.id.address_list), name);
        assertNotNull("no row " + name, text);
        // Climbs from the matched text up through its parents to the whole ReceiverInfoItemView
        // row, so its buttons and checkbox can be found inside it.
        while (!(text instanceof ReceiverInfoItemView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** The first view of the given type in the screen. */
    static View rowOf(Activity screen, Class<? extends View> type) {
        // Searches breadth first from the window's root, so the view closest to the root wins; if
        // none of the type exists it throws an AssertionError.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (type.isInstance(v)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<ReceiverInfo> serverList(Activity activity) {
        Session s = UserStorage.getSession(activity);
        // Fetches page 0 of the user's addresses straight from the server, skipping the app's
        // screens and caches.
        return (List<ReceiverInfo>) ShopApi.fetchReceipts(s.getUserId(), s.getToken(), 0).data;
    }

    static void addOnServer(Activity activity, String name, String phone, String address) {
        // Seeds an address with name, phone and detail only, with no region picked; the server
        // must accept it.
        ReceiverInfo info = new ReceiverInfo();
        info.name = name;
        info.phone = phone;
        info.address = address;
        Session s = UserStorage.getSession(activity);
        assertTrue(ShopApi.submitReceipt(s.getUserId(), s.getToken(), info).isSuccess());
    }

    @Test
    public void addAnAddressWithItsRegionPickedLevelByLevel() {
        MainActivity main = startLoggedIn();
        ReceiverInfoManageActivity manage = openAddresses(main);
        // An empty list shows its placeholder, and share_image on this screen opens the edit
        // screen for a new address.
        assertTrue(AppDriver.texts(manage).contains("No address yet"));

        AppDriver.click(manage, R.id.share_image);
        ReceiverInfoEidtActivity edit = AppDriver.next(manage);
        type(edit, R.id.name_edit, "Li Lei");
        type(edit, R.id.phone_edit, "13800138000");
        pickArea(edit, "Guangdong", "Shenzhen", "Nanshan");
        // The region field joins the picked names with a space after each, so "Guangdong",
        // "Shenzhen", "Nanshan" gives "Guangdong Shenzhen Nanshan " with a trailing space.
        assertEquals("Guangdong Shenzhen Nanshan ", ((TextView) edit.findViewById(R.id.address_edit)).getText().toString());
        type(edit, R.id.address_detail_edit, "1 Keyuan Road");
        AppDriver.click(edit, R.id.submit_button);
        back(manage, edit);

        String shown = AppDriver.texts(manage);
        // The only address is shown as default, with the region names before the detail; on the
        // server its third area keeps the name and id picked at the last level.
        assertTrue(shown, shown.contains("Li Lei\n13800138000\n[Default] Guangdong Shenzhen Nanshan 1 Keyuan Road"));
        List<ReceiverInfo> saved = serverList(manage);
        assertEquals(1, saved.size());
        assertEquals("Nanshan", ((AddressArea) saved.get(0).areas.get(2)).name);
        assertEquals(440305, ((AddressArea) saved.get(0).areas.get(2)).id);
    }

    @Test
    public void aMissingOrBadFieldShowsTheAppsMessageAndNothingIsSaved() {
        MainActivity main = startLoggedIn();
        ReceiverInfoManageActivity manage = openAddresses(main);
        AppDriver.click(manage, R.id.share_image);
        ReceiverInfoEidtActivity edit = AppDriver.next(manage);
        String[][] cases = {
                {"", "13800138000", "1 Road", "Please enter the receiver name"},
                {"Li Lei", "", "1 Road", "Please enter the phone number"},
                {"Li Lei", "23800138000", "1 Road", "Please enter a valid phone number"},
                {"Li Lei", "1380013800", "1 Road", "Please enter a valid phone number"},
                {"Li Lei", "13800138000", "", "Please enter the detailed address"},
        };
        // All three fields are set in each case, so the previous case's values do not carry over;
        // the rejected phones are an 11-digit one starting with 2 and a 10-digit one.
        for (String[] c : cases) {
            type(edit, R.id.name_edit, c[0]);
            type(edit, R.id.phone_edit, c[1]);
            type(edit, R.id.address_detail_edit, c[2]);
            AppDriver.click(edit, R.id.submit_button);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        // Five rejected submits left nothing on the server.
        assertTrue(serverList(edit).isEmpty());
    }

    @Test
    public void editAnAddressAndMakeItTheDefault() {
        MainActivity main = startLoggedIn();
        addOnServer(main, "Han Meimei", "13900139000", "2 Park Lane");
        addOnServer(main, "Li Lei", "13800138000", "1 Keyuan Road");
        ReceiverInfoManageActivity manage = openAddresses(main);
        String shown = AppDriver.texts(manage);
        // Seeded addresses list in the order they were added, and the first one added is the
        // default.
        assertTrue(shown, shown.indexOf("Han Meimei") < shown.indexOf("Li Lei"));
        assertTrue(shown, shown.contains("[Default] 2 Park Lane"));

        AppDriver.click(rowOf(manage, "Li Lei").findViewById(R.id.edit_button));
        ReceiverInfoEidtActivity edit = AppDriver.next(manage);
        assertEquals("Li Lei", ((EditText) edit.findViewById(R.id.name_edit)).getText().toString());
        type(edit, R.id.name_edit, "Li Lei Jr");
        // Ticking check_container makes the edited address the default; the list and the server
        // then put it first and drop the mark from the other.
        AppDriver.click(edit, R.id.check_container);
        AppDriver.click(edit, R.id.submit_button);
        back(manage, edit);

        shown = AppDriver.texts(manage);
        assertTrue(shown, shown.indexOf("Li Lei Jr") < shown.indexOf("Han Meimei"));
        assertTrue(shown, shown.contains("[Default] 1 Keyuan Road"));
        List<ReceiverInfo> saved = serverList(manage);
        assertEquals("Li Lei Jr", saved.get(0).name);
        assertTrue(saved.get(0).isDefault());
        assertFalse(saved.get(1).isDefault());
    }

    @Test
    public void deleteAnAddressAfterConfirming() {
        MainActivity main = startLoggedIn();
        addOnServer(main, "Li Lei", "13800138000", "1 Keyuan Road");
        ReceiverInfoManageActivity manage = openAddresses(main);
        AppDriver.click(rowOf(manage, "Li Lei").findViewById(R.id.edit_button));
        ReceiverInfoEidtActivity edit = AppDriver.next(manage);

        AppDriver.click(edit, R.id.delete_button);
        // Cancel on the confirm dialog keeps the screen and the address; a second delete with OK
        // removes it from the server and leaves the list empty.
        assertEquals("Delete this address?", dialogText());
        tapInDialog("Cancel");
        assertFalse(edit.isFinishing());
        assertEquals(1, serverList(edit).size());

        AppDriver.click(edit, R.id.delete_button);
        tapInDialog("OK");
        back(manage, edit);
        assertTrue(serverList(manage).isEmpty());
        assertTrue(AppDriver.texts(manage).contains("No address yet"));
    }

    @Test
    public void leavingWithUnsavedEditsAsksToSave() {
        MainActivity main = startLoggedIn();
        addOnServer(main, "Li Lei", "13800138000", "1 Keyuan Road");
        ReceiverInfoManageActivity manage = openAddresses(main);
        AppDriver.click(rowOf(manage, "Li Lei").findViewById(R.id.edit_button));
        ReceiverInfoEidtActivity edit = AppDriver.next(manage);

        type(edit, R.id.address_detail_edit, "9 Other Street");
        // The back button and the system back below both ask the same question when the detail has
        // changed.
        AppDriver.click(edit, R.id.back);
        assertEquals("Save the changes to this address?", dialogText());
        tapInDialog("Cancel");   // leave without saving
        assertTrue(edit.isFinishing());
        // Cancel finished the screen and the server still has the old detail.
        assertEquals("1 Keyuan Road", serverList(edit).get(0).address);

        // The edit screen is reopened on the unchanged address, and OK this time saves the new
        // detail before leaving.
        AppDriver.click(rowOf(manage, "Li Lei").findViewById(R.id.edit_button));
        edit = AppDriver.next(manage);
        type(edit, R.id.address_detail_edit, "9 Other Street");
        edit.onBackPressed();
        assertEquals("Save the changes to this address?", dialogText());
        tapInDialog("OK");
        back(manage, edit);
        assertEquals("9 Other Street", serverList(manage).get(0).address);
        assertTrue(AppDriver.texts(manage).contains("9 Other Street"));
    }

    @Test
    public void addressesKeptOnTheDeviceGoToTheServerAndOnlyTheRejectedOnesStay() {
        MainActivity main = startLoggedIn();
        ReceiverAddress sent = new ReceiverAddress(), rejected = new ReceiverAddress();
        sent.name = "Li Lei";
        sent.phone = "13800138000";
        sent.addressDetail = "1 Keyuan Road";
        rejected.name = "Han Mei";
        rejected.phone = "13800138001";
        rejected.addressDetail = "";   // the server wants an address
        // Two addresses are kept on the device; the second has no detail, which the server
        // rejects.
        UserStorage.saveReceivers(main, java.util.Arrays.asList(sent, rejected));

        AddressRepository.getInstance().syncAddresses(main);   // as MainActivity does on the upgrade from 11
        AppDriver.settle(3000);
        List<ReceiverInfo> saved = serverList(main);
        // Only the accepted address reaches the server, and only the rejected one is still kept on
        // the device.
        assertEquals(1, saved.size());
        assertEquals("Li Lei", saved.get(0).name);
        List kept = UserStorage.getReceivers(main);
        assertEquals(1, kept.size());
        assertEquals("Han Mei", ((ReceiverAddress) kept.get(0)).name);
    }
}
