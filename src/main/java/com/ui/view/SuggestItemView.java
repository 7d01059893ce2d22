/*
 * Card for one suggested lottery item that shows its cover, name and fill progress. A tap anywhere
 * on the card opens the item's detail screen and logs an analytics event under the source key
 * passed to setGood. A tap before setGood sends a null item and logs with a null source.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.account.Lottery;
import com.as.treasure.snatch.shop.R;
import com.ui.activity.LuckyItemDetailActivity;
import com.util.AnalyticsEvents;
import com.util.ImageLoader;

public class SuggestItemView extends LinearLayout implements View.OnClickListener {

    private ProgressBar progressBar;

    private Lottery goodData;

    private ImageView goodImage;

    private TextView goodDesc;

    private String source;

    public SuggestItemView(Context context) {
        this(context, null);
    }

    public SuggestItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The orientation is set before inflation, so the inflated children are laid out
        // vertically.
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        View v = inflate(getContext(), R.layout.suggest_item_view, this);
        // inflate with a root returns that root, so the listener is set on this view and the whole
        // card is the tap target.
        v.setOnClickListener(this);
        goodImage = (ImageView) this.findViewById(R.id.good_img);
        goodDesc = (TextView) this.findViewById(R.id.good_des);
        progressBar = (ProgressBar) findViewById(R.id.progress1);
    }

    public void setGood(Lottery good, String source) {
        if (good != null) {
            this.source = source;
            goodData = good;
            ImageLoader.loadImage(getContext(), goodImage, good.cover);
            goodDesc.setText(goodData.name);
            int max = goodData.targetAmount;
            int current = goodData.currentAmount;
            // Progress is the filled fraction as a percentage, and a zero target gives 0; for
            // example 37 of 50 gives 0.74, and the cast makes it 74.
            float value = max != 0 ? ((float) current) / max : 0;
            progressBar.setProgress((int) (value * 100));
        }
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(getContext(), LuckyItemDetailActivity.class);
        i.putExtra("LuckyItemDetailActivity.KEY_DATA", goodData);
        // Passes false for the show-buy-dialog flag of the detail screen.
        i.putExtra("LuckyItemDetailActivity.KEY_SHOW_BUY_DLG", false);
        getContext().startActivity(i);
        AnalyticsEvents.logCustomEvent(getContext(), this.source);
    }
}
