/*
 * A quantity stepper with decrease and increase buttons around an editable number. setParams sets
 * count, limit and step. The buttons move count by step and are enabled only while the move keeps
 * count between zero and limit. Typed text is read back into count before every click and every
 * getCount. Listeners hear about button changes, and about focus changes together with the saved
 * text selection.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;

public class CountControlView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private Button increaseButton;
    private Button decreaseButton;
    private EditText editText;

    /**
     * The current quantity; typed text reaches it only through readCount.
     */
    long count;
    private long limit;
    private long step;

    private int selectionStart;
    private int selectionEnd;

    CountChangeListener countChangeListener;
    private TextFocusListener textFocusListener;

    /**
     * Shared by every instance. It holds the result of the most recent focus change on any
     * instance's text field.
     */
    private static boolean focused = false;

    /**
     * True after a button click; otherwise the value setParams was given.
     */
    boolean changed;

    public CountControlView(Context context) {
        this(context, null);
    }

    public CountControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.count_control, this);
        setOrientation(HORIZONTAL);
        increaseButton = (Button) findViewById(R.id.increase);
        increaseButton.setOnClickListener(this);
        decreaseButton = (Button) findViewById(R.id.decrease);
        decreaseButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit);
        editText.setOnFocusChangeListener(this);
        setBackgroundResource(R.drawable.count_control_bg);
        editText.addTextChangedListener(new CountTextWatcher(this));
    }

    /**
     * Example: count 8, limit 10 and step 2 enable both buttons. Count 9 disables increase, since
     * 9 is above 10 minus 2.
     */
    private void updateView(boolean dataRefresh) {
        changed = dataRefresh;
        editText.setText(String.valueOf(count));
        decreaseButton.setEnabled(count >= step);
        increaseButton.setEnabled(count <= limit - step);
    }

    public static boolean hasFocusedInput() {
        return focused;
    }

    /**
     * Empty text counts as 0. Text that will not parse leaves the previous count in place.
     */
    final void readCount() {
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            try {
                count = Integer.valueOf(text);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else {
            count = 0;
        }
    }

    /**
     * Clamps the selection to the text length. With 3 characters, (1, 5) puts the cursor at 1 and
     * (4, 5) puts it at the end.
     */
    public void selectText(int selectionStart, int selectionEnd) {
        editText.requestFocus();
        int length = editText.getText().toString().length();
        if (length >= selectionEnd) {
            editText.setSelection(selectionStart, selectionEnd);
        } else if (length > selectionStart) {
            editText.setSelection(selectionStart);
        } else {
            editText.setSelection(length);
        }
    }

    public void setParams(long count, long limit, long step, boolean dataRefresh) {
        this.count = count;
        this.limit = limit;
        this.step = step;
        updateView(dataRefresh);
    }

    public long getCount() {
        readCount();
        return count;
    }

    @Override
    public void onClick(View v) {
        // Reads typed text first, so the step applies to what the user entered.
        readCount();
        if (decreaseButton == v) {
            if (count >= step) {
                count -= step;
            } else {
                // A step that would leave the range disables the button instead. Count stays the
                // same, but the listener still fires.
                decreaseButton.setEnabled(false);
            }
        } else if (increaseButton == v) {
            if (count <= limit - step) {
                count += step;
            } else {
                increaseButton.setEnabled(false);
            }
        }

        // The listener sees the new count before the text field is rewritten.
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(null, count);
        }

        updateView(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        focused = hasFocus;

        // The selection is saved only on losing focus, so gaining focus reports the selection
        // saved at the last loss.
        if (!hasFocus) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
        }

        if (textFocusListener != null) {
            textFocusListener.onTextFocusChanged(v, hasFocus, selectionStart, selectionEnd);
        }
    }

    public void setCountChangeListener(CountChangeListener listener) {
        countChangeListener = listener;
    }

    public void setTextFocusChangeListener(TextFocusListener listener) {
        textFocusListener = listener;
    }
}
