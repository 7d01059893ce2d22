/*
 * Drives the forgotten-password flow from the main screen through LoginActivity into
 * ForgetActivity. A wrong code must be refused and the right one must reveal the new-password
 * form. After that, the old password has to stop working on the server while the new one logs in
 * from the login screen. Codes are read back from StandInServer.lastCode, so the phone must first
 * have asked for one through get_code.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetsThePasswordWithACodeAndLogsInWithTheNewOne() {
        MainActivity main = startPastRegisterGuide();
        String phone = registerUser("pass1234");
        click(main, 259);
        click(main, R.id.login_button);
        LoginActivity login = next(main);
        click(login, R.id.forget_password);
        ForgetActivity forget = next(login);

        type(forget, R.id.phone_edit, phone);
        click(forget, R.id.get_code);
        // Picks a code that cannot match: if the last code is 000000 it types 111111, otherwise
        // 000000.
        type(forget, R.id.verify_code_edit, "000000".equals(StandInServer.lastCode(phone)) ? "111111" : "000000");
        click(forget, R.id.next);
        assertEquals(forget.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.verify_code_edit, StandInServer.lastCode(phone));
        click(forget, R.id.next);
        assertTrue(forget.findViewById(R.id.passowrd_content).isShown());
        type(forget, R.id.password_edit, "newpass99");
        click(forget, R.id.ok);
        assertTrue(forget.isFinishing());
        // The old password must be rejected by the server once the reset is done.
        assertFalse(ShopApi.login(phone, "pass1234").isSuccess());

        // LoginActivity was never finished, so it is still there to take the new password after
        // ForgetActivity closes.
        type(login, R.id.phone_edit, phone);
        type(login, R.id.password_edit, "newpass99");
        click(login, R.id.login_button);
        assertNotNull(UserStorage.getSession(login));
    }
}
