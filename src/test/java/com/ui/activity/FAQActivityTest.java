/*
 * Tests the two FAQ screens: the general one reached through Settings, and the red packet one
 * reached from My red packets. open taps a shown text, checks the class of the started screen and
 * builds it from the captured intent. tapQuestion finds a question among the list's laid-out rows
 * and clicks it through the list itself. The general test checks that opening a second question
 * closes the first, and that the mail line starts a mail intent.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.ui.view.user.MyPacketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class FAQActivityTest {

    /** Taps the shown text (or the nearest clickable view around it) and opens what it started. */
    private static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        // screenStartedByTapping gives null when the tap started nothing; the next assertion turns
        // that into a message naming the text.
        Intent intent = AppDriver.screenStartedByTapping(from, text);
        assertNotNull(text + " opened nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.settle(1000);
        return activity;
    }

    /** Taps the question with the given text in the screen's question list. */
    private static void tapQuestion(Activity activity, String question) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.question_list);
        // Only the list's laid-out child rows are searched, not every item of its adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row matches only when it is itself a TextView whose whole text equals the
            // question; answer rows and other rows are skipped.
            if (row instanceof TextView && question.equals(((TextView) row).getText().toString())) {
                // The click goes through performItemClick with the row's flat position and id, so
                // the list's own group expand and collapse handling runs.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppDriver.settle(500);
                return;
            }
        }
        // No laid-out row matched; the error lists the screen's texts to show what was there.
        throw new AssertionError(question + " is not shown:\n" + AppDriver.texts(activity));
    }

    @Test
    public void questionsOpenOneAtATimeAndTheMailLineWritesToSupport() {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, 259);
        SettingActivity settings = open(main, "Settings", SettingActivity.class);
        FAQActivity faq = open(settings, "FAQ", FAQActivity.class);
        String answer1 = "Yes. The lucky number is calculated from public data that anyone can check.";
        String answer2 = "If a round cannot be completed, the coins you paid are returned to your balance.";
        // Answers start collapsed. After a second question is tapped, the first answer is gone, so
        // at most one is open.
        assertFalse(AppDriver.texts(faq).contains(answer1));
        tapQuestion(faq, "Is every round fair?");
        assertTrue(AppDriver.texts(faq).contains("Is every round fair?\n" + answer1 + "\n"));
        tapQuestion(faq, "Can I get a refund?");
        assertFalse(AppDriver.texts(faq).contains(answer1));
        assertTrue(AppDriver.texts(faq).contains("Can I get a refund?\n" + answer2 + "\n"));

        // Started screens are cleared, so the mail intent is the first one recorded after the
        // click.
        AppDriver.forgetStartedScreens();
        AppDriver.click(faq, R.id.support_mail_address);
        Intent mail = AppDriver.firstStartedScreen();
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void redPacketFaqHasItsOwnQuestions() {
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        MyPacketsActivity packets = open(main, "My red packets", MyPacketsActivity.class);
        AppDriver.forgetStartedScreens();
        // The share view of My red packets leads to the red packet FAQ. It is opened by id, so its
        // intent is built here directly.
        AppDriver.click(packets, R.id.share);
        Intent intent = AppDriver.firstStartedScreen();
        assertEquals(RedPacketsFAQActivity.class.getName(), intent.getComponent().getClassName());
        RedPacketsFAQActivity faq = Robolectric.buildActivity(RedPacketsFAQActivity.class, intent).setup().get();
        assertEquals("Red packet FAQ", ((TextView) faq.findViewById(R.id.title)).getText().toString());
        tapQuestion(faq, "What is a red packet?");
        assertTrue(AppDriver.texts(faq).contains(
                "What is a red packet?\nA red packet is a coupon that lowers the price of your next purchase.\n"));
    }
}
