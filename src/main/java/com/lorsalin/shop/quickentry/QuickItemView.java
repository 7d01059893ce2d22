/*
 * One quick-entry tile showing an icon, a title and a red-dot TipsView keyed by the entry's
 * command. QuickContainer creates or reuses it and calls bind for each entry, and calls clearTips
 * before parking it for reuse. A tap dispatches the command, logs two analytics events and starts
 * a QuickEntryClickTask, which reports the tap and resets the badge.
 */
package com.lorsalin.shop.quickentry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.lorsalin.shop.cart.TipsType;
import com.lorsalin.shop.cart.TipsView;
import com.lorsalin.shop.message.CommandUtil;
import com.util.AnalyticsEvents;
import com.util.ImageLoader;

public class QuickItemView extends FrameLayout implements View.OnClickListener {

    private QuickEntry entry;

    private TextView titleText;
    /**
     * Package-visible so QuickEntryClickTask can read its tips key.
     */
    TipsView tipsView;
    private ImageView image;

    public QuickItemView(Context context) {
        this(context, null);
    }

    public QuickItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context ctx) {
        inflate(ctx, R.layout.quick_item_view, this);
        titleText = (TextView) findViewById(R.id.title);
        tipsView = (TipsView) findViewById(R.id.tips);
        image = (ImageView) findViewById(R.id.image);
        // Every tile shows its tips as a red dot; the type is set once at creation and not changed
        // by bind.
        tipsView.setTipsType(TipsType.RED_DOT);
        setOnClickListener(this);
    }

    public void clearTips() {
        tipsView.setTipsKey(null);
    }

    public void bind(QuickEntry entry) {
        this.entry = entry;
        ImageLoader.displayImage(getContext(), image, entry.icon);
        titleText.setText(entry.title);
        // The command doubles as the tips key, so two entries with the same command use the same
        // key.
        tipsView.setTipsKey(entry.command);
    }

    @Override
    public void onClick(View v) {
        // entry stays null until the first bind, so a tap before then does nothing.
        if (entry != null) {
            CommandUtil.dispatchCommand(getContext(), entry.command, entry.title);
            // Records whether the red dot was visible at the moment of the tap, before the click
            // task can reset it.
            AnalyticsEvents.logQuickEntryClickWithReddoc(getContext(), entry.title, entry.command, tipsView
                .getVisibility() == View.VISIBLE);
            Session session = UserStorage.getSession(getContext());
            AnalyticsEvents.logQuickEntryClickWithLogin(getContext(), entry.title, session != null);
            new QuickEntryClickTask(this, getContext(), entry.command).execute();
        }
    }
}
