package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;

/**
 * The beginner's guide: how to take part and win, then how to show a prize.
 */
public class NewUserGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewUserGuideCloseListener closeListener = new NewUserGuideCloseListener(this);
        LinearLayout column = InfoPage.setContent(this, getString(R.string.new_user_guide), closeListener);
        InfoPage.addText(column, getString(R.string.shop_guid_title) + ": " + getString(R.string.shop_guid_subtitle));
        addImage(column, R.drawable.shop_guid);
        InfoPage.addText(column, getString(R.string.show_guid_title) + ": " + getString(R.string.show_guid_subtitle));
        addImage(column, R.drawable.show_guid);
        Button close = new Button(this);
        close.setText(R.string.i_know);
        close.setOnClickListener(closeListener);
        column.addView(close);
    }

    private void addImage(LinearLayout column, int resId) {
        ImageView image = new ImageView(this);
        image.setImageResource(resId);
        image.setAdjustViewBounds(true);
        column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
