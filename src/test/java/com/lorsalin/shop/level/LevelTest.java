/*
 * Exercises the level screens: my level with its rewards, the ranking and upgrade tabs, the weekly
 * champions history, the level introduction and the level-up dialog. Screens are reached through
 * the main UI or through runCommand. runCommand replays the notification tap path: MainActivity
 * built with a command intent forwards to CommandActivity, which starts the target screen that
 * runCommand then builds. Experience comes from a paid top-up followed by buying entries through
 * the data layer. Reward status is read back from the server.
 */
package com.lorsalin.shop.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.message.CommandActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * Settles 3 s for start-up work, then drains the main activity's started intents, so later
     * getNextStartedActivity calls see only new screens.
     */
    static MainActivity start(boolean logIn) {
        MainActivity main = AppDriver.startApp();
        if (logIn) {
            AppDriver.logIn(main);
        }
        AppDriver.settle(3000);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Buys entries worth the given experience through the app's data layer, after a paid top-up. */
    static void gainExperience(Activity activity, int exp) {
        Session s = UserStorage.getSession(activity);
        AppDriver.topUp(s, exp);
        // The returned count must equal exp, so a partial purchase fails here rather than showing
        // up later as a wrong level.
        assertEquals(exp, AppDriver.buyEntries(s, AppDriver.periodOnSale("Smartphone 64G").id, exp, 0));
    }

    /** Taps a notification carrying the command; returns the screen the command opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T runCommand(String command) {
        // Clears the app's earlier started intents before the tap is replayed.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("com.as.treasure.snatch.shop.ACTION_EXECUTE_COMMAND")
                .putExtra("extra_command", command);
        // setup takes MainActivity through create, start and resume. After that, the forwarded
        // CommandActivity intent must be among its started intents, and the last such intent is
        // the one used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent toCommand = null;
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(CommandActivity.class.getName())) {
                toCommand = started;
            }
        }
        assertNotNull(toCommand);
        Activity commandScreen = Robolectric.buildActivity(CommandActivity.class, toCommand).setup().get();
        // Only the first screen that CommandActivity starts is followed.
        Intent target = shadowOf(commandScreen).getNextStartedActivity();
        try {
            // The unchecked cast is resolved by the caller's target type, so a command that opens
            // a different screen fails with a ClassCastException at the call site.
            Class<T> type = (Class<T>) Class.forName(target.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, target).setup().get();
            // Waits 2 s so the screen's loads can finish before the caller reads it.
            AppDriver.settle(2000);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs out through the app's account manager. */
    static void logOut(Activity activity) {
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read.
        final boolean[] done = new boolean[1];
        com.app.account.UserManager.getInstance().logoutWithCallback(activity, new com.app.account.ResultCallback() {
            @Override
            public void onSuccess(com.data.repository.ApiResponse response) {
                done[0] = true;
            }

            @Override
            public void onFailure(com.data.repository.ApiResponse response) {
                done[0] = true;
            }
        });
        // Waits up to 50 settles of 100 ms. Success and failure both end the wait, and either way
        // the session must be gone afterwards.
        for (int i = 0; i < 50 && !done[0]; i++) {
            AppDriver.settle(100);
        }
        assertEquals(null, UserStorage.getSession(activity));
    }

    /** The list row (a direct child of its ListView) showing the text. */
    static View listRow(Activity screen, String text) {
        View view = AppDriver.withText(screen.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        // Climbs from the matched text view to the ListView's direct child, which
        // getPositionForView needs. The text must sit inside a ListView.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void tapRow(View row) {
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Passes the adapter's item id, not the position, as the id. The assertion needs the list
        // to have an item click listener.
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        AppDriver.settle(1000);
    }

    static MyLevelActivity openMyLevel(MainActivity main) {
        AppDriver.click(main, 259);   // Me
        AppDriver.tapText(main.getWindow().getDecorView(), "My level");
        return AppDriver.next(main);
    }

    static LevelItem reward(Activity activity, int level) {
        Session s = UserStorage.getSession(activity);
        // Reads the level and reward list from the server, so statuses reflect what the server
        // recorded rather than what the screen shows.
        LevelInfo info = (LevelInfo) ShopApi.fetchUserLevel(s.getUserId(), s.getToken()).data;
        for (Object item : info.items) {
            if (((LevelItem) item).level == level) {
                return (LevelItem) item;
            }
        }
        throw new AssertionError("no reward for level " + level);
    }

    static View rowOf(View root, String text) {
        View view = AppDriver.withText(root, text);
        assertNotNull("no " + text, view);
        // Climbs to the nearest clickable ancestor, the view that handles the tap. The text must
        // have one above it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void myLevelShowsTheLevelAndRewardsAndClaimingOneMarksItClaimed() {
        MainActivity main = start(true);
        gainExperience(main, 100);
        MyLevelActivity my = openMyLevel(main);
        String shown = AppDriver.texts(my);
        // 100 experience puts the user at level 2, with 100 of 500 toward the next level. The Lv.2
        // reward shows its status view and Lv.3 does not.
        assertTrue(shown, shown.contains("Level 2\n100/500\nLv.2 Player\n2 red packet\nLv.3 Expert"));
        View claimable = rowOf(my.getWindow().getDecorView(), "Lv.2 Player");
        assertEquals(View.VISIBLE, claimable.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, rowOf(my.getWindow().getDecorView(), "Lv.3 Expert").findViewById(R.id.status).getVisibility());

        // Tapping the unreached reward must leave its server status at 0.
        AppDriver.click(rowOf(my.getWindow().getDecorView(), "Lv.3 Expert"));   // not reached: nothing happens
        assertEquals(0, reward(my, 3).status);
        AppDriver.click(claimable);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Coupon received", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A claim sets status 2 both on the server and on the LevelItem held as the row's tag.
        assertEquals(2, reward(my, 2).status);
        assertEquals(2, ((LevelItem) rowOf(my.getWindow().getDecorView(), "Lv.2 Player").getTag()).status);

        AppDriver.tapText(dialog.getWindow().getDecorView(), "OK");
        // OK in the coupon dialog leads to the packets screen.
        assertEquals("com.ui.view.user.MyPacketsActivity", shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myLevelThatCannotLoadShowsTheErrorWithReload() {
        MainActivity main = start(true);
        logOut(main);
        MyLevelActivity my = runCommand("26");   // a level notification reaching a signed-out phone
        String shown = AppDriver.texts(my);
        // With no session the level fails to load, and only the error and Reload show.
        assertTrue(shown, shown.contains("Could not load your level\nReload"));
        assertFalse(shown, shown.contains("Level "));

        AppDriver.logIn(main);
        // Reload after logging in again fetches the level, which shows Level 1 because no
        // experience was gained.
        AppDriver.tapText(my.getWindow().getDecorView(), "Reload");
        AppDriver.settle(1000);
        shown = AppDriver.texts(my);
        assertTrue(shown, shown.contains("Level 1") && !shown.contains("Could not load your level"));
    }

    @Test
    public void rankingAndUpgradeTabsListUsersAndARowOpensThatUsersPage() {
        MainActivity main = start(true);
        gainExperience(main, 30);
        LevelRankingActivity ranking = runCommand("29");
        // Command 29 opens the ranking screen with the ranking tab selected.
        assertTrue(ranking.findViewById(R.id.ranking_tab).isSelected());
        assertTrue(AppDriver.texts(ranking).contains("ID: "));

        AppDriver.click(ranking, R.id.upgrade_tab);
        assertTrue(ranking.findViewById(R.id.upgrade_tab).isSelected());
        String shown = AppDriver.texts(ranking);
        // Takes the first line starting with "ID: ", for example "ID: 1042". The rest of that line
        // must equal the user id passed to the user page.
        String first = shown.substring(shown.indexOf("ID: ")).split("\n")[0];
        tapRow(listRow(ranking, first));
        Activity page = AppDriver.next(ranking);
        assertEquals("com.ui.user.UserCenterActivity", page.getClass().getName());
        assertEquals(first.substring("ID: ".length()), page.getIntent().getStringExtra("UserCenterActivity.KEY_USER_ID"));
        assertTrue(AppDriver.texts(page).contains(first));
    }

    @Test
    public void weeklyHistoryListsWeeksAndAWeekOpensItsRanking() {
        MainActivity main = start(true);
        gainExperience(main, 10);
        LevelRankingActivity ranking = runCommand("29");
        AppDriver.tapText(ranking.getWindow().getDecorView(), "Weekly champions");
        WeeklyHistoryActivity weeks = AppDriver.next(ranking);
        String shown = AppDriver.texts(weeks);
        assertTrue(shown, shown.contains("Champion of "));

        // Opens the first listed week by tapping the line that holds "Champion of".
        tapRow(listRow(weeks, shown.substring(shown.indexOf("Champion of ")).split("\n")[0]));
        LevelRankingActivity week = AppDriver.next(weeks);
        // A week's ranking opens with extra_show_type 2 and a positive week. It hides the ranking
        // tab and leaves only the upgrade tab, selected.
        assertEquals(2, week.getIntent().getIntExtra("extra_show_type", 0));
        assertTrue(week.getIntent().getIntExtra("extra_week", -1) > 0);
        assertEquals(View.GONE, week.findViewById(R.id.ranking_tab).getVisibility());
        assertTrue(week.findViewById(R.id.upgrade_tab).isSelected());
        assertTrue(AppDriver.texts(week).contains("ID: "));
    }

    @Test
    public void levelCommandOpensMyLevelWhenLoggedInAndTheIntroductionOtherwise() {
        MainActivity main = start(true);
        MyLevelActivity my = runCommand("31");
        assertTrue(AppDriver.texts(my).contains("Level 1"));

        logOut(main);
        // The same command 31 opens the introduction once the session is gone.
        LevelIntroductionActivity intro = runCommand("31");
        String shown = AppDriver.texts(intro);
        assertTrue(shown, shown.contains("About levels\nBuy entries to earn experience and level up.\n1. Earn experience by buying entries."));
    }

    @Test
    public void levelUpDialogGoesToMyLevel() {
        start(true);
        // The arguments after 27 carry the level number and name that the dialog shows.
        LevelUpdateActivity host = runCommand("27#3#Expert");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Level 3", ((TextView) dialog.findViewById(R.id.level_number)).getText().toString());
        assertEquals("Expert", ((TextView) dialog.findViewById(R.id.level_name)).getText().toString());

        AppDriver.click(dialog.findViewById(R.id.go));
        // Go finishes the host activity and opens my level.
        assertTrue(host.isFinishing());
        MyLevelActivity my = AppDriver.next(host);
        assertTrue(AppDriver.texts(my).contains("My level"));
    }
}
