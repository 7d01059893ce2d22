/*
 * Titled strip of suggested lottery items that are fetched in the background. loadSuggestions maps
 * a SuggestType to a title, a request id of 1, 2 or 3 and an analytics key. It then cancels any
 * running SuggestLoadTask and starts a new one. That task clears itemGroup, calls addGoodsViews
 * and sets lastUpdateTime. refreshIfStale repeats the last load once more than five minutes have
 * passed since that time.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.account.Lottery;
import com.as.treasure.snatch.shop.R;

import java.util.Iterator;
import java.util.List;

public class SuggestListView extends LinearLayout {

    private TextView titleText;

    LinearLayout itemGroup;

    private SuggestType suggestType = SuggestType.FOR_WIN_RECORED;

    private SuggestLoadTask loadTask;

    /**
     * Zero until a load succeeds, so the first refreshIfStale call always loads.
     */
    long lastUpdateTime;

    String suggestKey;

    public SuggestListView(Context context) {
        this(context, null);
    }

    public SuggestListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.global_background_color));
        setVisibility(View.VISIBLE);
    }

    private void initView() {
        inflate(getContext(), R.layout.suggest_list_view, this);
        titleText = (TextView) this.findViewById(R.id.suggest_title);
        itemGroup = (LinearLayout) this.findViewById(R.id.item_group);
    }

    public void refreshIfStale() {
        long duration = System.currentTimeMillis() - lastUpdateTime;
        // 5 * 60 * 1000 is 300000 ms, or five minutes. Empty or failed loads leave lastUpdateTime
        // unchanged, so the next call loads again.
        if (duration > 5 * 60 * 1000) {
            loadSuggestions(this.suggestType);
        }
    }

    public void loadSuggestions(SuggestType type) {
        this.suggestType = type;
        // These defaults stay if no case matches. A null type throws NullPointerException at the
        // switch.
        int id = 1;
        String key = null;
        switch (type) {
            case FOR_WIN_RECORED:
                titleText.setText(getContext().getString(R.string.esay_goods));
                id = 1;
                key = "easy_goods";
                break;
            case FOR_CART:
                id = 2;
                titleText.setText(getContext().getString(R.string.like_goods));
                key = "like_goods";
                break;
            case FOR_BUY_RECORED:
                id = 3;
                titleText.setText(getContext().getString(R.string.hot_goods));
                key = "hot_goods";
                break;
        }
        suggestKey = key;
        // cancel(true) stops the older task's onPostExecute from running, so a slow earlier
        // request cannot replace newer results.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new SuggestLoadTask(this, getContext());
        loadTask.execute(id);
    }

    /**
     * Appends items without clearing; the task clears itemGroup before it calls this. Each item
     * gets the current suggestKey as its analytics source, and an element that is not a Lottery
     * throws ClassCastException.
     */
    public void addGoodsViews(List goods) {
        if (goods != null) {
            Iterator it = goods.iterator();
            while (it.hasNext()) {
                Lottery good = (Lottery) it.next();
                SuggestItemView itemView = new SuggestItemView(getContext());
                itemView.setGood(good, this.suggestKey);
                itemGroup.addView(itemView);
            }
        }
    }

    /**
     * Only stores the type for the next refreshIfStale; it loads nothing and leaves the title as
     * it is.
     */
    public void setSuggestType(SuggestType type) {
        this.suggestType = type;
    }

}
