package com.lorsalin.shop.level;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.DimenUtil;
import com.util.ImageLoader;

/**
 * Head of the my-level list: the big level icon, the level number and the experience, shown as
 * "exp/exp needed for the next level" (e.g. 120/500).
 */
class MyLevelHeaderView extends LinearLayout {
    private ImageView iconView;
    private TextView levelView;
    private TextView expView;

    MyLevelHeaderView(MyLevelActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DimenUtil.dpToPx(16);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(activity);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        levelView = new TextView(activity);
        levelView.setTextColor(getResources().getColor(R.color.text_black_color));
        addView(levelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        expView = new TextView(activity);
        expView.setTextColor(getResources().getColor(R.color.text_gray_color));
        addView(expView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void bindData(LevelInfo info) {
        ImageLoader.loadImage(getContext(), iconView, info.levelIconBig,
                LevelIconUtils.getBigLevelIcon(getContext(), info.currentLevel));
        levelView.setText(String.format(getResources().getString(R.string.level_number_format), info.currentLevel));
        expView.setText(info.exp + "/" + (info.exp + info.expToNextLevel));
    }
}
