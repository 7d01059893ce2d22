/*
 * A Robolectric test of UpdateService. With StandInServer reporting a newer version, a run opens
 * UpdateActivity carrying the download path, and that screen's dialog has a positive button that
 * starts an ACTION_VIEW for the path. A second run without needUpdate opens nothing, needUpdate
 * true opens the screen again, and with no newer version nothing opens. The finally block resets
 * the latest version so later tests see none.
 */
package com.lorsalin.shop.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorsalin.shop.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** Runs the update service once, as the system does for a start request; returns the update screen it opened. */
    private static Intent runService(boolean needUpdate) {
        // Drains earlier activity starts so that only those caused by this run are seen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what opened before
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        start.putExtra("needUpdate", needUpdate);
        Robolectric.buildIntentService(UpdateService.class, start).create().handleIntent();
        // Polls up to 30 times, settling 200 ms each time, and returns the first UpdateActivity
        // start; other starts are discarded, and null after the last poll means no update screen
        // opened.
        for (int i = 0; i < 30; i++) {
            AppDriver.settle(200);
            Intent opened;
            while ((opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (opened.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                    return opened;
                }
            }
        }
        return null;
    }

    @Test
    public void newerVersionOpensTheUpdateScreenOnceADayOrWhenAskedFor() {
        AppDriver.startApp();
        StandInServer.setLatestVersion(99, "9.9");
        try {
            Intent update = runService(false);
            String path = "https://www.shop-updates.example/download/com.as.treasure.snatch.shop-9.9.apk";
            assertEquals(path, update.getStringExtra(""));
            UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(path, shadowOf(dialog).getMessage().toString());
            // The positive button must start the download view and finish the update screen.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle(100);
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(path, download.getDataString());
            assertTrue(screen.isFinishing());

            assertNull("checked already today", runService(false));
            assertEquals(path, runService(true).getStringExtra(""));
            StandInServer.setLatestVersion(0, "");
            assertNull("no newer version, nothing to offer", runService(true));
        } finally {
            StandInServer.setLatestVersion(0, "");
        }
    }
}
