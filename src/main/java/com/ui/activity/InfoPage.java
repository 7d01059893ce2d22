package com.ui.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The plain screen of the tips, guide, agreement and feedback pages: a title bar with a back
 * button over a scrolling column that the page fills.
 */
final class InfoPage {
    private InfoPage() {
    }

    static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * Sets the screen as activity's content and returns the column to fill.
     */
    static LinearLayout setContent(Activity activity, CharSequence title, View.OnClickListener backListener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(activity);
        back.setText("Back");
        back.setPadding(dp(activity, 12), dp(activity, 8), dp(activity, 12), dp(activity, 8));
        back.setOnClickListener(backListener);
        titleBar.addView(back);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Keeps the title centred against the back button.
        titleBar.addView(new View(activity), new LinearLayout.LayoutParams(dp(activity, 48), 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48)));

        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(activity, 12);
        column.setPadding(padding, padding, padding, padding);
        scroll.addView(column);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        return column;
    }

    static TextView addText(LinearLayout column, CharSequence text) {
        TextView view = new TextView(column.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLineSpacing(0, 1.2f);
        view.setPadding(0, 0, 0, dp((Activity) column.getContext(), 8));
        column.addView(view);
        return view;
    }
}
