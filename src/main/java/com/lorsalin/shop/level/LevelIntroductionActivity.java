/*
 * Static screen that explains the level system: it renders a tips string and three content strings
 * as HTML into its layout and sets the title.
 */
package com.lorsalin.shop.level;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.BaseActivity;

public class LevelIntroductionActivity extends BaseActivity {
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initContent() {
        View contentView = View.inflate(this, R.layout.activity_level_introduction, null);
        TextView tips = (TextView)contentView.findViewById(R.id.introduction_tips);
        tips.setText(Html.fromHtml(getString(R.string.level_introduction_tips)));
        // The array must hold at least three entries, because indices 0 to 2 are read without a
        // check; any further entries are ignored.
        String[] contentTextArray = getResources().getStringArray(R.array.level_introduction_content);
        ((TextView)contentView.findViewById(R.id.content_1)).setText(Html.fromHtml(contentTextArray[0]));
        ((TextView)contentView.findViewById(R.id.content_2)).setText(Html.fromHtml(contentTextArray[1]));
        ((TextView)contentView.findViewById(R.id.content_3)).setText(Html.fromHtml(contentTextArray[2]));
        addContentView(contentView);
        setTitleText(getString(R.string.level_introduction));
    }
}
