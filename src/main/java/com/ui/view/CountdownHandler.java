/*
 * Main-thread ticker for LuckyItemDetailView. Each COUNT_DOWN_MSG reads the remaining time for
 * owner.activityId from CountdownManager and writes it as mm:ss:cc to owner.timerText. It reposts
 * itself every 20 ms until the time reaches zero, then shows the end text and fires the completion
 * listener once.
 */
package com.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.as.treasure.snatch.shop.R;
import com.app.countdown.CountdownManager;

class CountdownHandler extends Handler {
    static final int COUNT_DOWN_MSG = 255;

    final LuckyItemDetailView owner;

    CountdownHandler(LuckyItemDetailView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case COUNT_DOWN_MSG:
              long time = CountdownManager.getInstance().getRemainTime(owner.activityId);
              // Worked example: 83456 ms gives 1 minute with 23456 left, then 23 seconds with 456
              // left, then 45 hundredths, so the text reads "01:23:45".
              int minute = (int) (time / (60 * 1000));
              time = time % (60 * 1000);
              int second = (int) (time / 1000);
              time %= 1000;
              int centis = (int) (time / 10);
              String minutes = minute < 10 ? String.format("0%s", minute) : String
                  .format("%s", minute);
              String seconds = second < 10 ? String.format("0%s", second) : String
                  .format("%s", second);
              String ms = centis < 10 ? String.format("0%s", centis) : String.format("%s", centis);
              String text = String.format("%s:%s:%s", minutes, seconds, ms);
              // Less than 10 ms remaining rounds every field to zero and ends the countdown.
              if (minute > 0 || second > 0 || centis > 0) {
                sendEmptyMessageDelayed(COUNT_DOWN_MSG, 20);
                owner.timerText.setText(text);
              } else {
                owner.timerText.setText(owner.getResources().getString(R.string.main_item_progress_end_text));
                removeMessages(COUNT_DOWN_MSG);
                if (owner.completionListener != null) {
                  owner.completionListener.onFinished();
                  // Clearing the listener stops a later tick from firing it again.
                  owner.completionListener = null;
                }
              }
              break;
            default:
              break;
          }
        super.handleMessage(msg);
    }
}
