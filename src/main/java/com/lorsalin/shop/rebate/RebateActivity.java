/*
 * Browser screen for recharge rebates that extends BrowserActivity and adds a title and a share
 * button to its bar. Tapping the share button opens another browser activity with the rebate Q&A
 * page, titled with the recharge_rebate_introduction string.
 */
package com.lorsalin.shop.rebate;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.ui.browser.BrowserActivity;
import com.ui.browser.BrowserUtil;

public class RebateActivity extends BrowserActivity implements View.OnClickListener {

    private ImageView shareImage;
    private View shareButton;

    private void setupViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.recharge_rebate_title));

        shareImage = (ImageView) findViewById(R.id.share_image);

        Drawable icon = getResources().getDrawable(R.drawable.share_comment_icon);
        // SRC_IN with white recolors every drawn pixel of the icon white while keeping its alpha.
        icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        shareImage.setImageDrawable(icon);

        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        // The share button is shown explicitly; its starting visibility comes from the layout.
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the share button triggers navigation; clicks from any other view are ignored.
        if (v == shareButton) {
            BrowserUtil
                .startBrowserActivity(this, "http://www.shop.example/rebate_qa", getString(R.string.recharge_rebate_introduction));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews runs after super.onCreate because this class never calls setContentView and
        // relies on the base activity's layout.
        super.onCreate(savedInstanceState);
        setupViews();
    }

}
