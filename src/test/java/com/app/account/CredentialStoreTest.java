/*
 * Checks that CredentialStore keeps a remembered password in its preferences file under the phone
 * number in a form other than the plain text, reads it back after the in-memory cache is emptied,
 * keeps the remember flag beside it, and removes it on request.
 */
package com.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CredentialStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void forgetCache() throws Exception {
        // Reflection reaches the private static map credentialCache; clearing it forces the next
        // reads to come from preferences.
        Field field = CredentialStore.class.getDeclaredField("credentialCache");
        field.setAccessible(true);
        ((Map) field.get(null)).clear();
    }

    @Test
    public void rememberedPasswordIsKeptEncodedAndReadBack() throws Exception {
        // The false flag written here must come back unchanged after the reload, showing flag and
        // passwords live together in one file.
        CredentialStore.setRememberPassword(context, false);
        CredentialStore.saveCredential(context, "13800000000", "secret1");
        forgetCache();

        // Reads the raw stored value straight from the file; it only has to differ from the plain
        // password.
        String stored = context.getSharedPreferences("abc_dwp_xxx", 0).getString("13800000000", null);
        assertNotEquals("secret1", stored);
        // loadCredentials must skip the boolean flag that shares the file.
        CredentialStore.loadCredentials(context);
        assertEquals("secret1", CredentialStore.getCredential(context, "13800000000"));
        assertFalse(CredentialStore.isRememberPassword(context));

        CredentialStore.removeCredential(context, "13800000000");
        assertNull(CredentialStore.getCredential(context, "13800000000"));
    }
}
