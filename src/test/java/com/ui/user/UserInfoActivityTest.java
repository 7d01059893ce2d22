/*
 * Tests the profile screen opened from the main screen. It checks the masked and full phone, the
 * Newcomer text and the invitation link. It checks nickname validation and that the new name is
 * saved to the server. It checks that a phone change clears the session and forces a fresh login.
 * It also runs an avatar upload by feeding results back to the pick and crop intents the activity
 * starts. Server state is read back through fetchUserInfo with the stored session.
 */
package com.ui.user;

import static com.lorsalin.shop.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ShopApi;
import com.lorsalin.shop.MainActivity;
import com.util.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks view 259 and then profile_layout on the main screen, returning the activity that
     * follows.
     */
    private static UserInfoActivity openUserInfo(MainActivity main) {
        click(main, 259);
        click(main, R.id.profile_layout);
        return next(main);
    }

    private static UserInfo serverUser(Activity a) {
        // Uses the session stored for the activity, so this must be called while logged in.
        Session s = UserStorage.getSession(a);
        return (UserInfo) ShopApi.fetchUserInfo(s.getUserId(), s.getToken()).data;
    }

    @Test
    public void showsTheProfileAndChangesTheNickname() {
        MainActivity main = startPastRegisterGuide();
        String phone = logIn(main);
        UserInfoActivity info = openUserInfo(main);
        String shown = texts(info);
        assertTrue(shown, shown.contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        assertTrue(shown, shown.contains(phone));
        assertTrue(shown, shown.contains("Newcomer"));
        assertTrue(shown, shown.contains(info.getString(R.string.invitation_code_tips)));
        click(info, R.id.invitation_code_container);
        Intent browser = shadowOf(info).getNextStartedActivity();
        // Only the extras' text is checked for fill_invited_code, not the target component.
        assertTrue(browser.getExtras().toString().contains("fill_invited_code"));

        click(info, R.id.nick_name_container);
        ModifyNameActivity name = next(info);
        // An empty name, 11 characters and three spaces each raise their own toast before a valid
        // name is saved.
        click(name, R.id.clear_button);
        click(name, R.id.ok);
        assertEquals(name.getString(R.string.no_empty_nick_name), ShadowToast.getTextOfLatestToast());
        type(name, R.id.nick_name, "abcdefghijk");
        click(name, R.id.ok);
        assertEquals(name.getString(R.string.too_long_nick_name), ShadowToast.getTextOfLatestToast());
        type(name, R.id.nick_name, "   ");
        click(name, R.id.ok);
        assertEquals(name.getString(R.string.nick_name_can_not_be_blank), ShadowToast.getTextOfLatestToast());
        type(name, R.id.nick_name, "Lucky Joe");
        click(name, R.id.ok);
        assertTrue(name.isFinishing());
        assertTrue(texts(info).contains("Lucky Joe"));
        // The new name must reach the server, not only the screen.
        assertEquals("Lucky Joe", serverUser(info).nickName);
    }

    @Test
    public void changesThePhoneWithACodeThenLogsInAgain() {
        MainActivity main = startPastRegisterGuide();
        String oldPhone = logIn(main);
        UserInfoActivity info = openUserInfo(main);
        click(info, R.id.phone_container);
        ModifyPhoneActivity modify = next(info);
        String phone = newPhone();
        type(modify, R.id.phone_edit, phone);
        click(modify, R.id.get_code);
        type(modify, R.id.verify_code_edit, StandInServer.lastCode(phone));
        click(modify, R.id.ok);

        // Changing the phone ends the session on this device and starts LoginActivity.
        assertNull(UserStorage.getSession(modify));
        LoginActivity login = next(modify);
        assertTrue(modify.isFinishing());
        // The test logs in again below with pass1234, so the old phone failing with it shows the
        // account moved to the new number.
        assertFalse(ShopApi.login(oldPhone, "pass1234").isSuccess());
        type(login, R.id.phone_edit, phone);
        type(login, R.id.password_edit, "pass1234");
        click(login, R.id.login_button);
        assertEquals(phone, serverUser(login).phone);
    }

    @Test
    public void uploadsAnAvatarPickedFromTheGallery() throws Exception {
        MainActivity main = startPastRegisterGuide();
        logIn(main);
        UserInfoActivity info = openUserInfo(main);
        click(info, R.id.avatar_container);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.choose));
        // The choose button in the avatar dialog starts a gallery pick that waits for a result.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        writePng(photo, 640, 480);
        // Answers the pick with a 640 by 480 PNG written to the cache directory.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent names its output file; the test writes a 280 by 280 PNG there as the
        // crop result and replies with no data intent.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(out.getPath()), 280, 280);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Waits for the upload before checking the toast and the server.
        settle(3000);

        assertEquals(info.getString(R.string.avatar_upload_success), ShadowToast.getTextOfLatestToast());
        String avatar = serverUser(info).avatarId;
        assertTrue(avatar, avatar.startsWith("http://gallery.example/avatars/"));
        // The returned avatar URL must load as a bitmap.
        assertNotNull(ImageLoader.loadBitmap(info, avatar));
    }

    private static void writePng(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap with one colour so the written PNG has exactly the requested
        // size.
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
