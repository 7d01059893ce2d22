/*
 * Row of three suggestion tiles plus a "more" link. Attaching starts LoadSuggestionsTask, whose
 * result fills the tiles and, while attached is true, posts ReloadRunnable to reload three minutes
 * later. Detaching cancels the load and any pending reload. Tapping a tile opens the detail screen
 * for the list entry at that position, and the "more" link opens MainActivity with an index extra.
 */
package com.lorsalin.shop.countdown;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Lottery;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.LuckyItemDetailActivity;
import com.util.AnalyticsEvents;
import com.util.UiHelper;

import java.util.List;

public class RevealSuggestionView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the last list returned by the load task, which openItem reads; it is null until the
     * first load finishes.
     */
    List items;
    RevealSuggestionItemView itemLeft;
    RevealSuggestionItemView itemMiddle;
    RevealSuggestionItemView itemRight;
    /**
     * LoadSuggestionsTask checks this before it posts the next reload.
     */
    boolean attached;
    Runnable refreshRunnable = new ReloadRunnable(this);
    private View moreView;
    private LoadSuggestionsTask loadTask;

    public RevealSuggestionView(Context context) {
        this(context, null);
    }

    public RevealSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealSuggestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.reveal_suggest_view_container, this);
        itemLeft = (RevealSuggestionItemView) findViewById(R.id.left);
        itemLeft.setOnClickListener(this);
        itemMiddle = (RevealSuggestionItemView) findViewById(R.id.middle);
        itemMiddle.setOnClickListener(this);
        itemRight = (RevealSuggestionItemView) findViewById(R.id.right);
        itemRight.setOnClickListener(this);
        moreView = (TextView) findViewById(R.id.more);
        moreView.setOnClickListener(this);
    }

    /**
     * The pending reload is removed only when a task exists; before the first load, no reload has
     * been posted.
     */
    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            UiHelper.getHandler().removeCallbacks(refreshRunnable);
        }
    }

    public void loadItems() {
        cancelLoad();
        loadTask = new LoadSuggestionsTask(this);
        loadTask.execute(new Void[0]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting attached after loadItems still works, because the task's result arrives on a
        // later pass of the main thread, when the flag is already true.
        loadItems();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelLoad();
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("extra_index", 256);
            getContext().startActivity(intent);
            AnalyticsEvents.logRebateSuggestionAllClick(getContext());
        } else if (v == itemLeft) {
            openItem(0);
        } else if (v == itemMiddle) {
            openItem(1);
        } else if (v == itemRight) {
            openItem(2);
        }
    }

    private void openItem(int index) {
        // Tiles map to positions 0 to 2; a null or shorter list turns the tap into a no-op, so
        // tapping the right tile with two entries does nothing.
        if (items != null && items.size() > index) {
            Lottery item = (Lottery) items.get(index);
            Intent intent = new Intent(getContext(), LuckyItemDetailActivity.class);
            intent.putExtra("LuckyItemDetailActivity.KEY_DATA", item);
            getContext().startActivity(intent);
            AnalyticsEvents.logRebateSuggestionItemClick(getContext(), index);
        }
    }
}
