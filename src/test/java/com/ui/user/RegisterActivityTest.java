/*
 * Walks RegisterActivity through its three steps: phone, SMS code and password, each in a
 * container checked for visibility. The happy path ends logged in, with a working server account
 * and RegisterSuccessActiviy showing a dialog. A second test makes the server require an image
 * code before it sends an SMS code. A third covers a taken phone, a wrong code and a too short
 * password, each leaving the screen on the same step. Codes are read back from StandInServer,
 * keyed by phone.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * True only when the view and all its ancestors are visible, which is how the current step is
     * told apart.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    @Test
    public void registersInThreeStepsAndIsLoggedIn() {
        MainActivity main = startPastRegisterGuide();
        click(main, 259);
        click(main, R.id.register_button);
        RegisterActivity reg = next(main);

        // The agree box starts ticked, so the first click unticks it and disables getting a code;
        // the second click turns it back on.
        click(reg, R.id.agree);
        assertFalse(reg.findViewById(R.id.get_code_button).isEnabled());
        click(reg, R.id.agree);
        assertTrue(reg.findViewById(R.id.get_code_button).isEnabled());
        click(reg, R.id.btn_term_of_service);
        UserProtocolActivity terms = next(reg);
        assertTrue(texts(terms).contains("An account is for one person"));

        // A fresh phone is needed so the request for a code is not refused as already registered.
        String phone = newPhone();
        type(reg, R.id.phone_edit, phone);
        click(reg, R.id.get_code_button);
        assertTrue(shown(reg, R.id.step_2_container));
        type(reg, R.id.verify_code_edit, StandInServer.lastCode(phone));
        click(reg, R.id.submit_code_button);
        assertTrue(shown(reg, R.id.step_3_container));
        type(reg, R.id.password_edit, "secret77");
        click(reg, R.id.submit);

        Session session = UserStorage.getSession(reg);
        assertNotNull(session);
        ApiResponse me = ShopApi.fetchUserInfo(session.getUserId(), session.getToken());
        assertTrue(me.isSuccess());
        assertTrue(ShopApi.login(phone, "secret77").isSuccess());
        assertTrue(reg.isFinishing());
        RegisterSuccessActiviy success = next(reg);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void asksForAnImageCodeWhenTheServerWantsOne() {
        MainActivity main = startPastRegisterGuide();
        click(main, 259);
        click(main, R.id.register_button);
        RegisterActivity reg = next(main);
        String phone = newPhone();
        // Three captcha checks for the register purpose are made through ShopApi before the UI
        // asks, so that the button press below is met by the image code dialog.
        for (int i = 0; i < 3; i++) {
            ShopApi.checkImageCaptcha(phone, "register");
        }
        // Remembers the SMS code from the third check, so that a new code can be told apart once
        // the image code is accepted.
        String third = StandInServer.lastCode(phone);
        type(reg, R.id.phone_edit, phone);
        click(reg, R.id.get_code_button);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit)).setText("wrong");
        click(dialog.findViewById(R.id.ok));
        // A wrong image code keeps the dialog open and shows check_result.
        assertTrue(dialog.findViewById(R.id.check_result).isShown());
        ((EditText) dialog.findViewById(R.id.edit)).setText(StandInServer.lastImageCode(phone));
        click(dialog.findViewById(R.id.ok));
        assertFalse(dialog.isShowing());
        assertNotEquals(third, StandInServer.lastCode(phone));
        type(reg, R.id.verify_code_edit, StandInServer.lastCode(phone));
        click(reg, R.id.submit_code_button);
        assertTrue(shown(reg, R.id.step_3_container));
    }

    @Test
    public void refusesATakenPhoneAWrongCodeAndAShortPassword() {
        MainActivity main = startPastRegisterGuide();
        String taken = registerUser("pass1234");
        click(main, 259);
        click(main, R.id.register_button);
        RegisterActivity reg = next(main);
        type(reg, R.id.phone_edit, taken);
        click(reg, R.id.get_code_button);
        assertEquals(reg.getString(R.string.phone_has_registed), ShadowToast.getTextOfLatestToast());
        // The screen stays on step 1 (step_1_contaienr).
        assertTrue(shown(reg, R.id.step_1_contaienr));

        String phone = newPhone();
        type(reg, R.id.phone_edit, phone);
        click(reg, R.id.get_code_button);
        // Picks a code that differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.verify_code_edit, "000000".equals(StandInServer.lastCode(phone)) ? "111111" : "000000");
        click(reg, R.id.submit_code_button);
        assertEquals(reg.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(reg, R.id.step_2_container));
        type(reg, R.id.verify_code_edit, StandInServer.lastCode(phone));
        click(reg, R.id.submit_code_button);
        // Five characters are refused as an invalid password, and no session is stored.
        type(reg, R.id.password_edit, "12345");
        click(reg, R.id.submit);
        assertEquals(reg.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertNull(UserStorage.getSession(reg));
    }
}
