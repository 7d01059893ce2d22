/*
 * Checks that the pay help screen opens from two places: the buy screen, reached from a goods
 * detail through its buy dialog, and the cart's pay screen. Each hop goes through open(), which
 * clears pending starts, taps a view and takes the next started screen. assertHelp then checks the
 * screen's type and its text.
 */
package com.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.AppDriver;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.cart.CartDataManager;
import com.ui.view.LuckyItemPairView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The pay help screen, from the two pay screens' title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserPayTipsActivityTest {

    @After
    public void logOut() {
        // Leaves the app as logging out does (no session, no user, an empty cart) for what runs next.
        UserStorage.clear2(RuntimeEnvironment.getApplication());
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
        AppDriver.settle(1000);
    }

    @Test
    public void payHelpOpensFromTheBuyAndTheCartPayScreens() {
        CartDataManager.getInstance().clearCache(RuntimeEnvironment.getApplication());
        MainActivity main = AppDriver.startApp();
        AppDriver.logIn(main);
        AppDriver.settle(3000);
        // Takes the first pair card in the home screen's tree. Its first item opens the detail
        // screen, and its go1 button is used later to fill the cart.
        LuckyItemPairView pair = find(main.getWindow().getDecorView(), LuckyItemPairView.class).get(0);

        Activity detail = open(main, pair.findViewById(R.id.item_layout1));
        AppDriver.click(detail, R.id.buy_button);
        // The buy button opens a dialog, so btn_buy is looked up in the latest dialog rather than
        // in the detail screen.
        Activity buy = open(detail, ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy));
        assertHelp(open(buy, buy.findViewById(R.id.btn_right)));

        // Tapping go1 on the same card puts that goods in the cart, so the cart's pay button has
        // something to pay for.
        AppDriver.click(pair.findViewById(R.id.go1));
        AppDriver.click(main, 258);
        Activity cartPay = open(main, main.findViewById(R.id.pay_button));
        assertTrue(cartPay instanceof CartPayActivity);
        assertHelp(open(cartPay, cartPay.findViewById(R.id.btn_right)));
    }

    private static void assertHelp(Activity help) {
        String shown = AppDriver.texts(help);
        assertTrue(shown, help instanceof UserPayTipsActivity && shown.contains("Payment help\n1. Each entry costs one coin"));
    }

    private static Activity open(Activity from, View view) {
        // Clearing first means next() can only return a screen started by this click, not one left
        // over from an earlier step.
        shadowOf(from).clearNextStartedActivities();
        AppDriver.click(view);
        return AppDriver.next(from);
    }

    /**
     * Depth-first walk that includes the root itself and keeps views in tree order, so get(0) is
     * the first match from the top.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
