/*
 * A Robolectric test that leaves the app once so MessageService runs and fetches the preset
 * holding the quick entries. It then starts the app again and checks that the entries appear in
 * order and that tapping them opens a screen or shows a toast. tapEntry finds an entry by its
 * text, climbs to the enclosing QuickItemView and clicks it.
 */
package com.lorsalin.shop.quickentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.level.MyLevelActivity;
import com.lorsalin.shop.message.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class QuickContainerTest {

    /** Taps the quick entry with the given title; returns the first screen it opened, if any. */
    private static String tapEntry(Activity activity, String title) {
        // Clears the recorded screens first so that firstStartedScreen reports only what this tap
        // opened.
        AppDriver.forgetStartedScreens();
        View view = AppDriver.withText(activity.getWindow().getDecorView(), title);
        assertNotNull(title + " is not shown:\n" + AppDriver.texts(activity), view);
        // Climbs the parents from the matched text view to the enclosing QuickItemView, which is
        // the view that takes the click.
        while (!(view instanceof QuickItemView)) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
        Intent first = AppDriver.firstStartedScreen();
        return first == null ? null : first.getComponent().getClassName();
    }

    @Test
    public void entriesFromTheServerShowOnTheNextStartAndRunTheirCommands() {
        MainActivity first = AppDriver.startApp();
        // Leaving the app starts the message service, which fetches the preset with the entries.
        first.finish();
        // Calling onDestroy through instrumentation after finish is what makes the app record the
        // message-service start read on the next line.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(MessageService.class, service).create().handleIntent();

        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        String shown = AppDriver.texts(main);
        // The four titles must appear one after another in this order, one per text line.
        assertTrue(shown, shown.contains("Daily check-in\nMy red packets\nMy level\nPrize shows\n"));
        assertEquals(MyLevelActivity.class.getName(), tapEntry(main, "My level"));
        // Daily check-in opens no screen; its result is the toast checked next.
        tapEntry(main, "Daily check-in");
        assertEquals("Checked in 1 days in a row, +5 points", ShadowToast.getTextOfLatestToast());
    }
}
