package com.lorsalin.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Lottery;
import com.app.account.ResultCallback;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.app.account.WinnerInfo;
import com.app.repository.IoUtils;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.data.repository.ServerDataManager;
import com.data.repository.ShopApi;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.tallatix.pay.PayApi;
import com.ui.activity.LuckyItemDetailActivity;
import com.ui.discover.TabData;
import com.ui.view.LuckyItemPairView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app as a person would, from its start: the splash, the main screen, taps, and the
 * screens that each tap opens. The stand-in back end answers the app's calls.
 */
public final class AppDriver {
    private static Object lastTestApplication;

    private AppDriver() {
    }

    /** Runs the main thread's due work for about the given (virtual) time, letting background loads finish. */
    public static void settle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(15);
        }
        // Background loads still running (a slow answer) finish before the screen is looked at.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 250 && pool.getActiveCount() > 0; i++) {
            pause(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A load that ended during the last pass has posted its result: it is shown too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run until the condition holds (for at most about 30 s); tells whether it does. */
    public static boolean settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            settle(100);
        }
        return done.getAsBoolean();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the stand-in back end. Each test begins with it as newly started (no earlier test's
     * users or sales); a later start of the app in the same test keeps what the test did.
     */
    public static void startBackEnd() {
        StandInServer.start();
        if (RuntimeEnvironment.getApplication() != lastTestApplication) {
            if (lastTestApplication != null) {
                // The app's singletons outlive a test in this JVM and may still act with the earlier
                // test's context: its stored account goes, so they can't bring that session back.
                UserStorage.clear2((Context) lastTestApplication);
            }
            lastTestApplication = RuntimeEnvironment.getApplication();
            StandInServer.reset();
        }
    }

    /** Starts the stand-in and the app, follows the splash to the main screen. */
    public static MainActivity startApp() {
        // A new process: the stored account of an earlier test is gone, as on a fresh install.
        UserStorage.clear2(null);
        startBackEnd();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(2000);
        return main;
    }

    /** The app's start, past the register guide that pops up 1-4 s after it on a guest's fresh install. */
    public static MainActivity startPastRegisterGuide() {
        MainActivity main = startApp();
        settle(4000);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Leaves the app as logging out does: no session, no user, an empty cart. */
    public static void logOutAndEmptyCart() {
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(2000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and opens the screen the tap started. */
    public static <T extends Activity> T tapAndOpen(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        click(view);
        return next(from);
    }

    /** The next screen of this type that the app asked to open (those asked meanwhile, e.g. the register guide, are passed over). */
    public static Intent startedScreen(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    /** Opens the screen of the given class among those asked to open so far, as the system would. */
    public static <T extends Activity> T openStartedScreen(Class<T> type) {
        T activity = Robolectric.buildActivity(type, startedScreen(type)).setup().get();
        settle(2000);
        return activity;
    }

    /** Forgets the screens asked to open so far. */
    public static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what opened before
        }
    }

    /** The first screen asked to open since the last look (null if none); the later ones are forgotten. */
    public static Intent firstStartedScreen() {
        Intent first = null, intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            first = intent;
        }
        return first;
    }

    /** Taps the shown text (or the nearest clickable view around it); returns the first screen the tap asked to open, or null. */
    public static Intent screenStartedByTapping(Activity activity, String text) {
        forgetStartedScreens();
        tapText(activity, text);
        return firstStartedScreen();
    }

    /** Taps the shown text, or the nearest clickable view around it. */
    public static void tapText(View root, String text) {
        click(tappableWithText(root, text));
    }

    /** Taps the text shown on the screen, or the nearest clickable view around it. */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Opens the Profile tab's menu cell whose texts hold the given label, and the screen that it opens. */
    public static <T extends Activity> T openProfileMenuEntry(MainActivity main, int label) {
        click(main, 259);
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(main.getString(label))) {
                click(grid.getChildAt(i));
                return next(main);
            }
        }
        throw new AssertionError("no menu cell " + main.getString(label));
    }

    /** Taps the goods with this name on the home tab's list and opens its detail screen, past its first-time guide. */
    public static LuckyItemDetailActivity openGoodsOnHomeTab(MainActivity main, String name) {
        settle(3000);
        LuckyItemDetailActivity detail = tapAndOpen(main, goodsCardPart(main, name, R.id.item_layout1, R.id.item_layout2));
        if (detail.findViewById(R.id.guide_progress_container).isShown()) {
            click(detail, R.id.iknow);   // the first-time guide, closed as a person would
        }
        return detail;
    }

    /** Taps the add-to-cart button of this goods on the home tab. */
    public static void addToCartOnHomeTab(MainActivity main, String name) {
        click(goodsCardPart(main, name, R.id.go1, R.id.go2));
    }

    private static View goodsCardPart(MainActivity main, String name, int leftId, int rightId) {
        for (LuckyItemPairView pair : viewsOfType(main.getWindow().getDecorView(), LuckyItemPairView.class)) {
            for (int side = 1; side <= 2; side++) {
                TextView title = pair.findViewById(side == 1 ? R.id.title1 : R.id.title2);
                if (title.isShown() && title.getText().toString().equals(name)) {
                    return pair.findViewById(side == 1 ? leftId : rightId);
                }
            }
        }
        throw new AssertionError("no " + name + " on the home tab");
    }

    /** The list inside the screen's pull-to-refresh list R.id.content_list. */
    public static ListView contentList(Activity activity) {
        return (ListView) ((PullToRefreshListView) activity.findViewById(R.id.content_list)).getRefreshableView();
    }

    /** Drags the screen's shown pull-to-refresh list down from its top (refresh) or up at its end (next page), as a finger would. */
    public static void pull(Activity activity, boolean down) {
        PullToRefreshListView view = null;
        for (PullToRefreshListView shown : viewsOfType(activity.getWindow().getDecorView(), PullToRefreshListView.class)) {
            if (view == null && shown.isShown()) {
                view = shown;
            }
        }
        assertNotNull("no list shown on " + activity.getClass().getSimpleName(), view);
        ListView list = (ListView) view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1);
        settle(200);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = view.getHeight() / 2f, to = from + (down ? 400 : -400);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        settle(2000);
    }

    public static void click(View view) {
        assertNotNull(view);
        assertTrue("not clickable: " + view, view.performClick());
        settle(1500);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Presses and lets go of the device's back key on a screen. */
    public static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(500);
    }

    /** Back on a pay screen asks first: "no" stays on the screen, "yes" leaves it. */
    public static void assertBackAsksBeforeLeaving(Activity pay) {
        pressBack(pay);
        assertFalse(pay.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertFalse(pay.isFinishing());
        pressBack(pay);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(pay.isFinishing());
    }

    /** The texts that the screen shows, one per line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that the view and those inside it show, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The shown text view whose text is exactly the given one, or null. */
    public static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with exactly this text, or the nearest one around it that takes taps. */
    public static View tappableWithText(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text + " is not shown:\n" + texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view on the screen with exactly this text, or the nearest one around it that takes taps. */
    public static View tappableWithText(Activity activity, String text) {
        return tappableWithText(activity.getWindow().getDecorView(), text);
    }

    /** The views of the given type in the tree, the root first. */
    public static <T extends View> List<T> viewsOfType(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(viewsOfType(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A phone number that no earlier test in this JVM has registered. */
    public static String newPhone() {
        return "139" + String.format("%08d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
    }

    /** Registers a new user on the back end with the code it sends; returns the phone. */
    public static String registerUser(String password) {
        String phone = newPhone();
        ShopApi.checkImageCaptcha(phone, "register");
        ApiResponse response = ShopApi.register(phone, password, StandInServer.lastCode(phone), null);
        assertTrue("register failed: " + response.status, response.isSuccess());
        return phone;
    }

    /** Registers a user and logs in through the app's own account manager. */
    public static String logIn(Activity activity) {
        String phone = registerUser("pass1234");
        final boolean[] done = new boolean[1];
        UserManager.getInstance().login(activity, phone, "pass1234", new ResultCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                done[0] = true;
            }

            @Override
            public void onFailure(ApiResponse response) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            settle(100);
        }
        assertNotNull("login failed", UserStorage.getSession(RuntimeEnvironment.getApplication()));
        return phone;
    }

    /** Registers a new user and logs in on the back end only (the app does not know); returns that session. */
    public static Session otherUserSession() {
        String phone = registerUser("pass1234");
        UserInfo user = (UserInfo) ShopApi.login(phone, "pass1234").data;
        return new Session(user.userId, user.getToken());
    }

    /** The session of the user logged in to the app. */
    public static Session session() {
        return UserStorage.getSession(RuntimeEnvironment.getApplication());
    }

    /** The logged-in user's balance, as the back end has it. */
    public static double balance() {
        return ((UserInfo) ShopApi.fetchUserInfo(session().getUserId(), session().getToken()).data).balance;
    }

    /** The logged-in user's purchase records in the period, as the back end has them. */
    @SuppressWarnings("unchecked")
    public static List<WinnerInfo> myRecords(String periodId) {
        return ServerDataManager.getInstance().getPagedRecords(periodId, session().getUserId(), session().getToken(), 1, null);
    }

    /** Tops the user's balance up through the app's pay API, marked paid by the billing side. */
    public static void topUp(Session session, long amount) {
        payThroughBilling(session, amount, null, 0);
    }

    /** Pays the amount through the app's pay API for units of the period (null and 0: a top-up), marked paid by the billing side. */
    public static void payThroughBilling(Session session, long amount, String periodId, int units) {
        String payId = PayApi.fetchPayId(session, 7);
        assertNotNull(PayApi.submitOrder(session, payId, amount, periodId, units, 7, 0));
        assertTrue(StandInServer.markPaid(payId));
    }

    /** The period of the goods with this name now on sale, as the app's goods list reads it. */
    public static Lottery periodOnSale(String name) {
        for (Object item : ServerDataManager.getInstance().loadActivities(homeTab())) {
            if (name.equals(((Lottery) item).name)) {
                return (Lottery) item;
            }
        }
        throw new AssertionError(name + " is not on sale");
    }

    /** The period of the goods with this id now on sale, as the app's goods list reads it. */
    public static Lottery periodOnSale(long goodsId) {
        for (Object item : ServerDataManager.getInstance().loadActivities(homeTab())) {
            if (((Lottery) item).gid == goodsId) {
                return (Lottery) item;
            }
        }
        throw new AssertionError("goods " + goodsId + " is not on sale");
    }

    private static TabData homeTab() {
        TabData tab = new TabData();
        tab.tabId = 1;
        return tab;
    }

    /** Buys entries of the period through the app's data layer, from the balance (with a coupon, or 0); returns how many it got. */
    public static int buyEntries(Session session, String periodId, long units, int coupon) {
        return IoUtils.getInstance().purchaseItem(units, periodId, coupon, session.getUserId(), session.getToken(), null, null);
    }
}
