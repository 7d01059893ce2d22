package com.lorsalin.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.account.ResultCallback;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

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

    public static void click(View view) {
        assertNotNull(view);
        assertTrue("not clickable: " + view, view.performClick());
        settle(1500);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The texts that the screen shows, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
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
}
