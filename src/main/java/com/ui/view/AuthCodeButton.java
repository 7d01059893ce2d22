package com.ui.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.app.account.ResultCallback;
import com.app.account.UserManager;

/**
 * Button that asks the server to send an auth code to a phone. While the request runs it is
 * disabled; AuthCodeCallback then either shows the image code dialog or starts a 60 s countdown,
 * during which the button shows the seconds left and stays disabled.
 */
public class AuthCodeButton extends Button {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final AuthCodeHandler handler = new AuthCodeHandler(this, Looper.getMainLooper());

    private CharSequence normalText;

    public AuthCodeButton(Context context) {
        this(context, null);
    }

    public AuthCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests a code for phone; scene names the purpose ("register", "changepwd",
     * "changephone"). callback, which may be null, gets the request's result.
     */
    public void sendCodeWithCallback(Context context, String phone, String scene, ResultCallback callback) {
        setEnabled(false);
        UserManager.getInstance().requestAuthCode(context, phone, scene,
                new AuthCodeCallback(this, scene, context, phone, callback));
    }

    public void sendCode(Context context, String phone, String scene) {
        sendCodeWithCallback(context, phone, scene, null);
    }

    public void requestAuthCode(Context context, String phone, String scene) {
        sendCodeWithCallback(context, phone, scene, null);
    }

    /**
     * Shows the image code dialog for phone; a correct image code starts the countdown.
     */
    public void showImageCodeDialog(Context context, String phone) {
        new ImageCodeDialog(this, context, phone).show();
    }

    public void show(Context context, String phone) {
        showImageCodeDialog(context, phone);
    }

    final void startCountDown() {
        if (normalText == null) {
            normalText = getText();
        }
        setEnabled(false);
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1, COUNT_DOWN_SECONDS, 0));
    }

    /**
     * Shows the seconds left and schedules the next second; at 0 the button gets its text back
     * and is enabled again.
     */
    final void updateCountDown(int seconds) {
        if (seconds > 0) {
            setText(seconds + "s");
            Message next = handler.obtainMessage(1, seconds - 1, 0);
            handler.sendMessageDelayed(next, 1000L);
        } else {
            setText(normalText);
            normalText = null;
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }
}
