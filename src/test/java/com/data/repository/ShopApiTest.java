package com.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.account.UserInfo;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {
    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** A phone number no earlier test in this JVM has registered. */
    static String newPhone() {
        // The UUID's high bits modulo 100000000 are made positive and zero-padded to eight digits,
        // giving an 11-digit number starting with 139; a remainder of -1234 becomes 13900001234.
        return "139" + String.format("%08d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
    }

    @Test
    public void registerWithSentCodeThenLogInOnlyWithThatPassword() {
        String phone = newPhone();
        assertTrue(ShopApi.checkImageCaptcha(phone, "register").isSuccess());
        ApiResponse wrongCode = ShopApi.register(phone, "pass1234", "000000", null);
        assertFalse(wrongCode.isSuccess());

        assertTrue(ShopApi.register(phone, "pass1234", StandInServer.lastCode(phone), null).isSuccess());
        ApiResponse login = ShopApi.login(phone, "pass1234");
        assertTrue(login.isSuccess());
        assertEquals(phone, ((UserInfo) login.data).phone);
        // lastScheme gives the scheme of the latest request to that host and path; both the login
        // and the wins query must use https.
        assertEquals("https", StandInServer.lastScheme("www.shop-service.example/api/v1/user/login"));
        ServerDataManager.getInstance().getMyWins(((UserInfo) login.data).userId, ((UserInfo) login.data).getToken(), 1, null);
        assertEquals("https", StandInServer.lastScheme("www.app-server.example/api/v2/my/activitys"));

        ApiResponse wrong = ShopApi.login(phone, "pass9999");
        assertFalse(wrong.isSuccess());
        // A wrong password is a plain failure, not the unauthorized state.
        assertFalse(wrong.isUnauthorized());
    }
}
