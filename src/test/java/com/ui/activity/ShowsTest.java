/*
 * Helpers for driving the app's screens in Robolectric tests, plus tests of prize shows: the
 * timeline with paging, the empty view of goods without shows, and posting a show with photos. The
 * helpers find shown text views by a depth-first search, scroll lists row by row, and tap a text
 * through a click listener or a list item click. They wait by calling AppDriver.settle. Other test
 * classes call start, until and tap from here. winGoods sets a system property that
 * restoreStandInDelay clears after each test. Each test first builds server state through the API,
 * then walks the screens.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsalin.shop.address.ReceiverInfo;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.data.repository.ShowDataManager;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.user.UserCenterActivity;
import com.shop.lottery.order.ProductItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    /** winGoods makes the stand-in's timed steps immediate; other tests keep its default. */
    @After
    public void restoreStandInDelay() {
        System.clearProperty("standin.delayMs");
    }

    /** Lets the app work until the condition holds (at most about 30 s of virtual time). */
    public static void until(java.util.function.BooleanSupplier condition) {
        assertTrue("the screen never got there", AppDriver.settleUntil(condition));
    }

    /** Scrolls the shown lists until the text is shown (waiting for them to load). */
    public static void scrollTo(View root, String text) {
        // Up to 50 rounds, each a settle(100) followed by a scroll pass, stopping as soon as the
        // text is found. The assertion fails if the text never appears.
        for (int tries = 0; tries < 50 && find(root, text) == null; tries++) {
            AppDriver.settle(100);
            scrollLists(root, text);
        }
        assertNotNull("not in any list: " + text, find(root, text));
    }

    private static void scrollLists(View v, String text) {
        // Only shown ListViews are scrolled. setSelection moves one row at a time, so each row
        // gets bound and its views can be searched, stopping once the text shows. Any other group
        // is searched child by child, so nested lists are reached too.
        if (v instanceof ListView && v.isShown()) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getCount() && find(list, text) == null; i++) {
                list.setSelection(i);
                AppDriver.settle(100);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollLists(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** Scrolls the shop tab's list to the goods' card and taps it; returns the goods detail. */
    public static LuckyItemDetailActivity openGoods(MainActivity main, String name) {
        // The shop tab's list is a PullToRefreshListView, and its rows live in the inner ListView
        // returned by getRefreshableView.
        ListView rows = (ListView) ((PullToRefreshListView) main.findViewById(com.as.treasure.snatch.shop.R.id.list_view)).getRefreshableView();
        // Waits in steps of 500, up to 20 times, while the name is not shown and the list has at
        // most two rows. More than two rows is taken to mean the goods have loaded.
        for (int tries = 0; tries < 20 && find(rows, name, true) == null && rows.getCount() <= 2; tries++) {
            AppDriver.settle(500);   // the goods are still loading
        }
        for (int i = 0; i < rows.getCount(); i++) {
            rows.setSelection(i);
            AppDriver.settle(100);
            View title = find(rows, name, true);
            if (title != null) {
                // Climbs from the matched title to its enclosing item_layout1 or item_layout2,
                // because the card is the view that gets clicked.
                while (title.getId() != com.as.treasure.snatch.shop.R.id.item_layout1 && title.getId() != com.as.treasure.snatch.shop.R.id.item_layout2) {
                    title = (View) title.getParent();
                }
                AppDriver.click(title);
                // AppDriver.next returns the screen started by the click.
                return AppDriver.next(main);
            }
        }
        throw new AssertionError("no card for " + name);
    }

    /**
     * A new start of the app has no session in memory; the JVM keeps the last test's, and its
     * background loads still finishing may store it again, so they are let finish first.
     */
    public static void newProcess() {
        AppDriver.settle(2000);
        UserStorage.clear2(null);
    }

    /** Starts the app and takes the register guide that a fresh install shows a few seconds in. */
    public static MainActivity start() {
        newProcess();
        MainActivity main = AppDriver.startApp();
        // The guide appears a few seconds after start, so 3000 of settle comes before the check.
        // The failure message adds the session and the getLastRegister value to explain a missing
        // guide.
        AppDriver.settle(3000);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertNotNull("no register guide; session " + UserStorage.getSession(main) + " last register " + com.lorsalin.shop.message.MessageConfig2.getLastRegister(main), guide);
        assertEquals(DialogActivity.class.getName(), guide.getComponent().getClassName());
        return main;
    }

    /** Tops up (paid through the stand-in), buys out the current term of goods gid, gives a QQ number and confirms receipt. */
    public static String winGoods(Context context, int gid) {
        System.setProperty("standin.delayMs", "0");
        Session s = UserStorage.getSession(context);
        // Up to three rounds. Each round fetches the latest term of gid, tops up 50 and buys 50
        // entries. It then tries to submit the receipt info. Success means this session holds the
        // win, so the order is confirmed and the term id is returned. A refused receipt starts
        // another round on whatever term is latest then.
        for (int attempt = 0; attempt < 3; attempt++) {
            android.os.Bundle latest = ServerDataManager.getInstance().getLatestGroup(gid, s.getUserId(), s.getToken());
            String id = latest.getString("id");
            AppDriver.topUp(s, 50);
            assertTrue(AppDriver.buyEntries(s, id, 50, 0) > 0);
            ReceiverInfo qq = new ReceiverInfo();
            qq.shippingType = 2;
            qq.number = "123456789";
            if (ShopApi.submitReceiptFor(s, id, qq).isSuccess()) {
                assertTrue(ShopApi.confirmOrder(s, id).isSuccess());
                return id;
            }
        }
        throw new AssertionError("never won goods " + gid);
    }

    /** The shown text view with exactly this text, else the first one containing it. */
    public static View find(View root, String text) {
        // An exact match wins over an earlier partial one. For example, "Show it" finds a view
        // reading exactly "Show it" even if a longer text containing it comes first in the tree.
        View exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static View find(View root, String text, boolean exact) {
        // Only shown text views can match, so hidden rows and views inside gone containers are
        // skipped. The search is depth-first in child order and returns the first hit, or null if
        // there is none.
        if (root.isShown() && root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: a list row through its list, else the nearest clickable view. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        // Walks up from the text view itself. The first view with a click listener gets
        // performClick. A view whose parent is an AdapterView gets an item click at its position
        // instead, which reaches the list's item listener. If the root is passed without either, v
        // ends null and the assertion below fails.
        while (v != null) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView list = (AdapterView) v.getParent();
                int pos = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
                break;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, v);
        // Lets the click's work, and any screen or dialog it opens, run before the caller checks
        // the result.
        AppDriver.settle(1500);
    }

    /**
     * Returns the decor view of the latest dialog, which must exist and be showing, so that find
     * and tap can search inside it.
     */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /**
     * Registers a resolving activity for the intent on Robolectric's package manager, which has
     * none for it otherwise, so the app sees something that can handle it.
     */
    private static void canHandle(Activity activity, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.gallery";
        info.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Writes a 40 by 40 PNG into the cache dir, used as a picked or captured photo.
     */
    private static File photo(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Drags the list down from its top, or up at its end, past the refresh threshold. */
    public static void pull(PullToRefreshListView list, boolean down) {
        // The drag starts at the end of the list for a pull up and at the top for a pull down, the
        // only edges where the list refreshes.
        ListView rows = (ListView) list.getRefreshableView();
        if (!down) {
            rows.setSelection(rows.getCount() - 1);
        } else {
            rows.setSelection(0);
        }
        AppDriver.settle(200);
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 300 to 700 for a pull down, or to -100 for a pull up: 400 either
        // way. It passes a midpoint move, with 10 between events. The final settle(2000) lets the
        // triggered load finish.
        float from = 300, to = down ? 700 : -100;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        AppDriver.settle(2000);
    }

    /**
     * Counts the rows in the adapter of the screen's list_view.
     */
    static int rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(com.as.treasure.snatch.shop.R.id.list_view)).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void timelineListsShowsWithNextPageOpensDetailGoodsAndUser() {
        MainActivity main = start();
        AppDriver.logIn(main);
        Session s = UserStorage.getSession(main);
        // Eleven shows are posted, one more than the first page holds. Loading then gives 10 rows,
        // a pull up at the end adds at least the 11th, and a refresh from the top goes back to 10.
        for (int i = 0; i < 11; i++) {
            String id = winGoods(main, 8);
            assertTrue(ShopApi.submitPost(s.getUserId(), s.getToken(), Long.parseLong(id), "Game coins 30",
                    "Show number " + i + " of my coins", Collections.singletonList("shows/" + id + ".jpg")).isSuccess());
            AppDriver.settle(100);
        }

        AppDriver.click(main, 257);
        tap(main.getWindow().getDecorView(), "Prize shows");
        Activity shows = AppDriver.next(main);
        until(() -> rows(shows) == 10);
        assertTrue(AppDriver.texts(shows), AppDriver.texts(shows).contains("Show number 10 of my coins"));
        pull((PullToRefreshListView) shows.findViewById(com.as.treasure.snatch.shop.R.id.list_view), false);
        until(() -> rows(shows) >= 11);
        pull((PullToRefreshListView) shows.findViewById(com.as.treasure.snatch.shop.R.id.list_view), true);
        until(() -> rows(shows) == 10);

        tap(shows.getWindow().getDecorView(), "Show number 10 of my coins");
        Activity detail = AppDriver.next(shows);
        until(() -> AppDriver.texts(detail).contains("Show number 10 of my coins"));
        // Matches the first shown text containing "Round ", the show's link to its goods round.
        tap(detail.getWindow().getDecorView(), "Round ");
        Activity goods = AppDriver.next(detail);
        until(() -> AppDriver.texts(goods).contains("Game coins 30"));
        AppDriver.click(goods, com.as.treasure.snatch.shop.R.id.user_show_detail);
        Activity goodsShows = AppDriver.next(goods);
        until(() -> AppDriver.texts(goodsShows).contains("Show number 10 of my coins"));

        tap(detail.getWindow().getDecorView(), "139");
        UserCenterActivity user = AppDriver.next(detail);
        tap(user.getWindow().getDecorView(), "Shows");
        until(() -> AppDriver.texts(user).contains("Show number 10 of my coins"));
    }

    @Test
    public void goodsWithoutShowsShowsTheEmptyView() {
        MainActivity main = start();
        Activity goods = openGoods(main, "Air purifier");
        until(() -> AppDriver.texts(goods).contains("Air purifier"));
        AppDriver.click(goods, com.as.treasure.snatch.shop.R.id.user_show_detail);
        Activity shows = AppDriver.next(goods);
        // The goods have no posted shows, so the list adapter must be empty and the empty view's
        // text shown.
        until(() -> AppDriver.texts(shows).contains("No shows yet"));
        assertEquals(0, rows(shows));
    }

    @Test
    public void postsAShowOfAWonGoodsFromMyShows() throws Exception {
        MainActivity main = start();
        AppDriver.logIn(main);
        winGoods(main, 8);

        AppDriver.click(main, 259);
        tap(main.getWindow().getDecorView(), "My shows");
        Activity myShows = AppDriver.next(main);
        // The won goods appear in My shows once loaded; tapping them leads through a tips screen
        // to ShowPrizeActivity.
        until(() -> find(myShows.getWindow().getDecorView(), "Game coins 30") != null);
        tap(myShows.getWindow().getDecorView(), "Game coins 30");
        Activity tips = AppDriver.next(myShows);
        tap(tips.getWindow().getDecorView(), "OK");
        ShowPrizeActivity show = AppDriver.next(tips);
        until(() -> AppDriver.texts(show).contains("Game coins 30"));

        tap(show.getWindow().getDecorView(), "Show it");   // nothing to show yet: the instruction, no dialog
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Share a photo of your prize"));
        // The gallery pick and camera intents are made resolvable so that both dialog choices can
        // start them.
        canHandle(show, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        canHandle(show, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        tap(show.getWindow().getDecorView(), "+");
        tap(dialog(), "Choose from album");
        Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
        // The picked photo comes back as a file Uri in the result data, and the screen must add it
        // as its first image.
        shadowOf(show).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(show, "a.png"))));
        until(() -> show.images.size() == 1);
        tap(show.getWindow().getDecorView(), "+");
        tap(dialog(), "Take photo");
        Intent camera = shadowOf(show).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());   // a file:// URI would throw FileUriExposedException
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        photo(show, "b.png").renameTo(new File(show.getFilesDir(), out.getLastPathSegment()));   // the file behind the URI
        shadowOf(show).receiveResult(camera, Activity.RESULT_OK, null);
        until(() -> show.images.size() == 2);
        // Deleting the first grid item leaves only one of the two images.
        show.gridView.getChildAt(0).findViewById(com.as.treasure.snatch.shop.R.id.delete).performClick();
        assertEquals(1, show.images.size());

        EditText text = null;
        // The last EditText among the touchables becomes the text field that is filled in.
        for (View v : show.getWindow().getDecorView().getTouchables()) {
            if (v instanceof EditText) {
                text = (EditText) v;
            }
        }
        text.setText("My coins arrived the same day, thanks!");
        // Back with unsent text opens a dialog reminding the user to share a photo. Choosing "Show
        // it" there keeps the screen open.
        show.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(AppDriver.texts(show), find(dialog(), "Share a photo") != null);
        tap(dialog(), "Show it");
        assertTrue(!show.isFinishing());

        // Sending now goes through a confirm dialog. After OK the show is submitted and the screen
        // finishes.
        tap(show.getWindow().getDecorView(), "Show it");
        tap(dialog(), "OK");
        until(show::isFinishing);

        Session s = UserStorage.getSession(main);
        // The first entry of page 1 of this user's shows must carry the typed text and the one
        // remaining image.
        List<ProductItem> mine = ShowDataManager.getInstance().fetchMyShows(1, s, null);
        assertEquals("My coins arrived the same day, thanks!", mine.get(0).content);
        assertEquals(1, mine.get(0).images.length);

        // My shows, opened again, must list the new show.
        tap(main.getWindow().getDecorView(), "My shows");
        Activity again = AppDriver.next(main);
        until(() -> AppDriver.texts(again).contains("My coins arrived"));
    }
}
