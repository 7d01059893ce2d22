/*
 * Checks that UserStorage restores a saved session after its in-memory copy is dropped, that a
 * save with an empty token leaves the earlier session in place, and that clear2 removes the
 * session.
 */
package com.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Drops the in-memory copy, as a new process would start without it. */
    static void forgetInMemorySession() throws Exception {
        Field field = UserStorage.class.getDeclaredField("session");
        field.setAccessible(true);
        // The target object is null because the field is static.
        field.set(null, null);
    }

    @Test
    public void savedSessionComesBackAfterRestart() throws Exception {
        UserStorage.saveSession(context, "42", "token-a");
        forgetInMemorySession();

        Session session = UserStorage.getSession(context);
        assertEquals("42", session.getUserId());
        assertEquals("token-a", session.getToken());
    }

    @Test
    public void emptyTokenKeepsEarlierSessionAndClearWipesIt() throws Exception {
        UserStorage.saveSession(context, "42", "token-a");
        // This save has an empty token, so the stored session must stay user 42 rather than become
        // 43.
        UserStorage.saveSession(context, "43", "");
        forgetInMemorySession();
        assertEquals("42", UserStorage.getSession(context).getUserId());

        // getSession just before may have filled the in-memory copy again, so clear2 must drop
        // that copy as well as the stored one.
        UserStorage.clear2(context);
        assertNull(UserStorage.getSession(context));
    }
}
