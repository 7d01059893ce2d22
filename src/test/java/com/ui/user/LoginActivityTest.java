/*
 * Exercises LoginActivity against the server in two stages. First, three failing logins must each
 * raise their own toast and leave no session. Then a good login with the remember box ticked must
 * store a session, finish with result code 4081 and put the user ID on the main screen. After a
 * logout the login screen is reopened to check that the remembered password fills in once the
 * phone is typed.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Fills both fields and presses login, so each call replaces whatever the previous attempt
     * left in the fields.
     */
    private static void logInWith(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        click(login, R.id.login_button);
    }

    @Test
    public void logsInWithPhoneAndPasswordAndRemembersIt() {
        MainActivity main = startPastRegisterGuide();
        String phone = registerUser("pass1234");
        click(main, 259);
        click(main, R.id.login_button);
        LoginActivity login = next(main);

        // A four-digit number is refused as an invalid phone.
        logInWith(login, "2345", "pass1234");
        assertEquals(login.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        // A fresh number from newPhone has no account behind it, unlike the registered phone.
        logInWith(login, newPhone(), "pass1234");
        assertEquals(login.getString(R.string.user_not_exist), ShadowToast.getTextOfLatestToast());
        logInWith(login, phone, "wrong999");
        assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertNull(UserStorage.getSession(login));

        CheckBox remember = (CheckBox) login.findViewById(R.id.remember_parssword);
        // The box is clicked only when unticked, since a click toggles it; either way it ends
        // ticked.
        if (!remember.isChecked()) {
            click(remember);
        }
        logInWith(login, phone, "pass1234");
        assertNotNull(UserStorage.getSession(login));
        assertTrue(login.isFinishing());
        assertEquals(4081, shadowOf(login).getResultCode());
        assertTrue(texts(main).contains("ID: " + UserStorage.getSession(login).getUserId()));

        UserManager.getInstance().logoutWithCallback(main, null);
        // Gives the logout time to complete before the login button is pressed again.
        settle(1500);
        click(main, R.id.login_button);
        LoginActivity again = next(main);
        ((EditText) again.findViewById(R.id.phone_edit)).setText(phone);
        assertEquals("pass1234", ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
    }
}
