/*
 * Checks the screen listing the user's own shows, in two cases. One test wins goods 8, posts a
 * show for it through ShopApi, opens it from My shows and shares it. It expects ShareActivity to
 * start with a masked nickname and a show link. The other test starts with no shows and opens the
 * tips screen twice, once from the right button and once from the tappable text in the empty list.
 */
package com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.share.ShareActivity;
import com.ui.activity.ShowsTest;
import com.ui.activity.UserShowDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyShowListActivityTest {

    @After
    public void restoreStandInDelay() {
        // Clears standin.delayMs after each test so a value set while it ran does not carry into
        // the next test.
        System.clearProperty("standin.delayMs");
    }

    @Test
    public void myShowsListOpensTheShowAndSharesIt() {
        MainActivity main = ShowsTest.start();
        String phone = AppDriver.logIn(main);
        Session s = UserStorage.getSession(main);
        String id = ShowsTest.winGoods(main, 8);
        // The show's picture path is built from the won goods' id, which is parsed to a long for
        // submitPost.
        assertTrue(ShopApi.submitPost(s.getUserId(), s.getToken(), Long.parseLong(id), "Game coins 30",
                "Coins came in one minute", Collections.singletonList("shows/" + id + ".jpg")).isSuccess());

        AppDriver.click(main, 259);
        ShowsTest.tap(main.getWindow().getDecorView(), "My shows");
        Activity myShows = AppDriver.next(main);
        ShowsTest.until(() -> AppDriver.texts(myShows).contains("Coins came in one minute"));
        ShowsTest.tap(myShows.getWindow().getDecorView(), "Coins came in one minute");
        UserShowDetailActivity detail = AppDriver.next(myShows);
        ShowsTest.until(() -> AppDriver.texts(detail).contains("Coins came in one minute"));
        View share = null;
        // The loop keeps the last clickable ImageView among the touchables, and that view is
        // clicked as the share button.
        for (View v : detail.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
                share = v;
            }
        }
        AppDriver.click(share);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // Masks the fourth to seventh characters; for example 13812345678 gives 138 + **** + 5678,
        // that is 138****5678.
        String nick = phone.substring(0, 3) + "****" + phone.substring(7);
        assertTrue(intent.getStringExtra("share_content"), intent.getStringExtra("share_content").contains(nick));
        assertTrue(intent.getStringExtra("share_url"), intent.getStringExtra("share_url").startsWith("http://www.shop.example/show/"));
    }

    @Test
    public void tipsOpenFromMyShowsWithoutAGoodsToShow() {
        MainActivity main = ShowsTest.start();
        AppDriver.logIn(main);
        AppDriver.click(main, 259);
        ShowsTest.tap(main.getWindow().getDecorView(), "My shows");
        Activity myShows = AppDriver.next(main);
        // The list is empty, so its placeholder text is awaited instead of a row.
        ShowsTest.until(() -> AppDriver.texts(myShows).contains("No shows yet"));

        AppDriver.click(myShows, R.id.btn_right);
        Activity tips = AppDriver.next(myShows);
        assertTrue(AppDriver.texts(tips), AppDriver.texts(tips).contains("Approved shows earn points"));
        // The tips screen opened this way hides its ok button.
        assertFalse(tips.findViewById(R.id.ok).isShown());
        AppDriver.click(tips, R.id.back);
        assertTrue(tips.isFinishing());

        // Tapping the earn points text inside the empty list also has to start MyShowTipsActivity.
        ShowsTest.tap(myShows.getWindow().getDecorView(), "earn points");
        assertEquals(MyShowTipsActivity.class.getName(), shadowOf(myShows).getNextStartedActivity().getComponent().getClassName());
    }
}
