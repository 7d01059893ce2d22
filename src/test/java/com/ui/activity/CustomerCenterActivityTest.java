/*
 * Walks the customer service entries reached from the main screen's menu, and the contact screen
 * reached from login. Each hop uses tap to press an entry and capture the first screen it started.
 * open then checks the started class and builds that activity from the captured intent, so screens
 * are created one at a time from real intents. The feedback part checks an empty submission, a
 * send refused for a bad token, and a resend that works. It ends by reading the text back from the
 * server's record.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.easemob.ui.EaseMobLoginActivity;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.browser.BrowserActivity;
import com.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CustomerCenterActivityTest {

    /** Taps the view with the given id, or else the shown text; returns the first screen it opened. */
    private static Intent tap(Activity activity, int id, String text) {
        // An id of 0 switches to tapping by shown text, which is how the first hop from the main
        // screen is made.
        if (id == 0) {
            return AppDriver.screenStartedByTapping(activity, text);
        }
        // Started screens are forgotten first, so firstStartedScreen returns the one this tap
        // opened and not one left from an earlier step.
        AppDriver.forgetStartedScreens();
        View view = activity.findViewById(id);
        // The id may name an inner view, so the loop climbs parents to the first clickable one; a
        // label inside a row resolves to the row. A clickable ancestor must exist.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
        return AppDriver.firstStartedScreen();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        // Fails when the tap started a different screen than expected, before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the tapped intent, so it
        // sees the same extras the app sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.settle(1000);
        return activity;
    }

    @Test
    public void entriesOpenTheirScreensAndFeedbackReachesTheServer() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        CustomerCenterActivity center = open(tap(main, 0, "Customer service"), CustomerCenterActivity.class);
        assertEquals("Customer service", ((TextView) center.findViewById(R.id.title)).getText().toString());
        assertTrue(AppDriver.texts(center).contains("How do I take part?\n"));

        assertTrue(AppDriver.texts(open(tap(center, R.id.contact_support_layout, null), EaseMobLoginActivity.class))
                .contains("Customer chat is not available in this build."));
        // The tutorial and prize steps are checked only by their intent extras; the browser screen
        // is never built.
        Intent tutorial = tap(center, R.id.user_guide, null);
        assertEquals(BrowserActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("http://www.shop.example/tutorial", tutorial.getStringExtra(BrowserActivity.KEY_URL));
        Intent award = tap(center, R.id.award_step, null);
        assertEquals("http://www.shop.example/awardflow", award.getStringExtra(BrowserActivity.KEY_URL));
        assertEquals("How to claim a prize", award.getStringExtra(BrowserActivity.KEY_TITLE));
        AboutActivity rules = open(tap(center, R.id.win_rules, null), AboutActivity.class);
        assertEquals("Rules", ((TextView) rules.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) rules.findViewById(R.id.subcontent1)).getText().length() > 0);
        open(tap(center, R.id.more_questions, null), FAQActivity.class);

        UserFeedBackActivity feedback = open(tap(center, R.id.feed_back_layout, null), UserFeedBackActivity.class);
        // The first Button under the decor view serves as submit. Below, the two EditTexts are
        // filled in order: the feedback text, then the contact field.
        Button submit = AppDriver.viewsOfType(feedback.getWindow().getDecorView(), Button.class).get(0);
        AppDriver.click(submit);
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        AppDriver.viewsOfType(feedback.getWindow().getDecorView(), EditText.class).get(0).setText("The cart badge is slow");
        AppDriver.viewsOfType(feedback.getWindow().getDecorView(), EditText.class).get(1).setText("12345");
        Session session = UserStorage.getSession(feedback);
        // Saving a token the server refuses makes the send fail while the user id stays the same.
        // The screen must then stay open and toast the failure.
        UserStorage.saveSession(feedback, session.getUserId(), "expired");   // the server refuses it
        AppDriver.click(submit);
        AppDriver.settle(1000);
        assertEquals("Could not send your feedback, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The real token is put back, so the same unchanged form can be sent again.
        UserStorage.saveSession(feedback, session.getUserId(), session.getToken());
        AppDriver.click(submit);   // and sending again works
        AppDriver.settle(1000);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The server's record of the last feedback for this user proves the text arrived, not just
        // that the toast appeared.
        assertEquals("The cart badge is slow", StandInServer.lastFeedback(UserStorage.getSession(feedback).getUserId()));
    }

    @Test
    public void contactUsShowsTheVersion() {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, 259);
        // This test never logs in, so the menu offers Log in, and the contact screen is reached
        // from the login screen.
        LoginActivity login = open(tap(main, 0, "Log in"), LoginActivity.class);
        ContactUsActivity contact = open(tap(login, R.id.about_lucky_shop, null), ContactUsActivity.class);
        assertEquals("Contact us", ((TextView) contact.findViewById(R.id.title)).getText().toString());
        assertEquals("Version 1.0", ((TextView) contact.findViewById(R.id.version_text)).getText().toString());
    }
}
