/*
 * Hides the soft keyboard of an activity's window and opens a mail composer for the support
 * address; each call copes with a missing input service or mail app instead of crashing.
 */
package com.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.as.treasure.snatch.shop.R;

/**
 * Soft keyboard and the support mail line of the screens.
 */
public class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no view focused, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Opens a mail app addressed to support_mail_address; nothing happens without one. */
    public static void openMail(Activity activity) {
        // ACTION_SENDTO with a mailto URI resolves to apps registered for that scheme, so general
        // share targets are not offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.support_mail_address)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
