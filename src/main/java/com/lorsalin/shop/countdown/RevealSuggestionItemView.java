/*
 * One suggestion tile that shows a lottery's cover, name and countdown text. Each scheduler tick
 * recomputes the status from the remaining milliseconds, and the view keeps ticking only while
 * that status is 1. On status 2 it starts a background status fetch, and FetchStatusTask writes
 * the result back into item and statusView. A null item stops the ticks.
 */
package com.lorsalin.shop.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.countdown.CountdownManager;
import com.app.account.Lottery;
import com.util.CountdownFormatter;
import com.util.ImageLoader;

public class RevealSuggestionItemView extends CountdownBaseView {
    /**
     * Package-visible because FetchStatusTask writes to statusView and item once its request
     * completes.
     */
    TextView statusView;
    Lottery item;

    private ImageView iconView;
    private TextView titleView;
    private FetchStatusTask fetchTask;

    public RevealSuggestionItemView(Context context) {
        this(context, null);
    }

    public RevealSuggestionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealSuggestionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.reveal_suggest_view, this);

        iconView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        statusView = (TextView) findViewById(R.id.status);
    }

    /**
     * Cancelling the earlier task first means a slower request for an earlier id cannot deliver
     * its result after the newer one.
     */
    private void startFetch(String id) {
        cancelFetch();
        fetchTask = new FetchStatusTask(this, id);
        fetchTask.execute(new Void[0]);
    }

    private void cancelFetch() {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFetch();
    }

    private void updateStatus(Lottery lottery) {
        long remainMs = CountdownManager.getInstance().getRemainMs(lottery.id);
        int status = CountdownFormatter.resolveStatus(lottery, remainMs);
        String text = CountdownFormatter.formatText(getContext(), status, remainMs);
        statusView.setText(text);
        // Status 2 also hides the view through setHidden below, which unregisters it from the
        // scheduler, so the fetch starts once instead of on every 20 ms tick.
        if (status == 2) {
            startFetch(lottery.id);
        }
        setHidden(status != 1);
    }

    @Override
    public void refresh() {
        if (item != null) {
            updateStatus(item);
        } else {
            setHidden(true);
        }
    }

    public void setItem(Lottery item) {
        this.item = item;
        if (item != null) {
            ImageLoader.load(getContext(), iconView, item.cover);
            titleView.setText(item.name);
            updateStatus(item);
        } else {
            setHidden(true);
        }
    }

}
