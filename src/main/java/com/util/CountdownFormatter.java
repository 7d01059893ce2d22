package com.util;

import android.content.Context;

import com.as.treasure.snatch.shop.R;
import com.app.account.Lottery;

/**
 * Reveal countdown state of a lottery and its text. Status 1: counting down, shown as
 * minutes:seconds:hundredths like the countdown list ("01:23:45" for 83,456 ms). Status 2: the
 * time is up but no result is known yet. Status 3: revealed (lottery status 4 and above).
 */
public class CountdownFormatter {

    public static int resolveStatus(Lottery lottery, long remainMs) {
        if (lottery.status >= 4) {
            return 3;
        }
        return remainMs > 0 ? 1 : 2;
    }

    public static String formatText(Context context, int status, long remainMs) {
        if (status == 1) {
            long min = remainMs / 60000;
            long second = (remainMs % 60000) / 1000;
            long hundredths = (remainMs % 1000) / 10;
            return String.format("%02d:%02d:%02d", min, second, hundredths);
        } else if (status == 2) {
            return context.getString(R.string.main_item_progress_end_text);
        }
        return context.getString(R.string.finished);
    }
}
