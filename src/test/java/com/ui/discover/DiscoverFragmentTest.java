/*
 * Checks the discover tab's fixed rows: their titles, the check-in count, the screens two of them
 * start, and the count rising after a check-in. Rows are found by walking each visible list child
 * for a TextView with the exact title. They are then clicked through the ListView so its item
 * click listener runs, and started screens are read by draining the application's start queue.
 */
package com.ui.discover;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.user.MyShowTipsActivity;
import com.ui.activity.NewUserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DiscoverFragmentTest {

    /**
     * Depth-first search needing an exact whole-text match, so a title inside a longer line does
     * not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of the shown list that has the given title. */
    private static void tapRow(Activity activity, ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && shows(row, title)) {
                // Child index and adapter position differ once the list has headers or is
                // scrolled, so the position is mapped back from the view.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppDriver.settle(2000);
                return;
            }
        }
        throw new AssertionError(title + " is not shown:\n" + AppDriver.texts(activity));
    }

    private static String opened() {
        String names = "";
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names += intent.getComponent().getClassName() + "\n";
        }
        return names;
    }

    @Test
    public void fixedRowsOpenTheirScreensAndANoticeRunsItsCommand() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 257);
        // The number clicked also serves as the fragment's tag.
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("257");
        ListView list = (ListView) discover.listView.getRefreshableView();
        String shown = AppDriver.texts(main);
        assertTrue(shown, shown.contains("Shopping guide\n"));
        assertTrue(shown, shown.contains("Daily check-in\nChecked in 0 days in a row\n"));
        assertTrue(shown, shown.contains("Invite friends\n"));

        // Discards starts queued by login and tab switching, so the next check sees only the row's
        // own start.
        opened();
        tapRow(main, list, "Shopping guide");
        assertTrue(opened().contains(NewUserGuideActivity.class.getName()));
        tapRow(main, list, "Show guide");
        assertTrue(opened().contains(MyShowTipsActivity.class.getName()));

        // "16" checks in on the server; the list then comes back with the new count.
        tapRow(main, list, "Daily check-in");
        AppDriver.settle(2000);
        shown = AppDriver.texts(main);
        assertTrue(shown, shown.contains("Daily check-in\nChecked in 1 days in a row\n"));
    }
}
