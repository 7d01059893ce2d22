/*
 * Row view for a user's show post. bindShow fills the avatar, nickname, time, text, up to five
 * images, goods name, term and a highlight tag from a product item, and stores the item's id.
 * Tapping the text area or the image strip opens the show detail screen for the last bound id.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.shop.lottery.order.ProductItem;
import com.ui.activity.UserShowDetailActivity;
import com.util.ImageLoader;

public class UserShowItemView extends LinearLayout implements View.OnClickListener {
    private ImageView avatarImage;
    /**
     * Fixed five slots; bindShow never loads more images than this.
     */
    private ImageView[] imageViews = new ImageView[5];
    private TextView nicknameText;
    private TextView createdTimeText;
    private TextView contentText;
    private View contentLayout, imageLayout;
    private TextView goodDesText, termText;
    private ImageView tagImage;

    /**
     * Kept from the last bindShow so that a click opens the post currently shown.
     */
    private long showId;

    public UserShowItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.user_show_item_view, this);
        avatarImage = (ImageView) findViewById(R.id.image_avatar);
        imageViews[0] = (ImageView) findViewById(R.id.image_1);
        imageViews[1] = (ImageView) findViewById(R.id.image_2);
        imageViews[2] = (ImageView) findViewById(R.id.image_3);
        imageViews[3] = (ImageView) findViewById(R.id.image_4);
        imageViews[4] = (ImageView) findViewById(R.id.image_5);
        nicknameText = (TextView) findViewById(R.id.user_nickname);
        createdTimeText = (TextView) findViewById(R.id.created_time);
        contentText = (TextView) findViewById(R.id.content);
        // The nickname shares this listener, but onClick only acts for the content and image
        // areas, so nickname taps start nothing.
        nicknameText.setOnClickListener(this);
        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(this);
        imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        imageLayout.setOnClickListener(this);
        goodDesText = (TextView) findViewById(R.id.good_des);
        termText = (TextView) findViewById(R.id.term);
        tagImage = (ImageView) findViewById(R.id.tag_image);
    }

    public void bindShow(ProductItem item) {
        showId = item.id;
        String avatar = item.winnerAvatar;
        if (!TextUtils.isEmpty(avatar) && TextUtils.equals("null", avatar)) {
        }
        ImageLoader.loadAvatar(getContext(), avatarImage,
                item.winnerAvatar);
        nicknameText.setText(item.winnerNick);
        createdTimeText.setText(item.showTime);
        contentText.setText(item.content);
        // With no images, all image slots are hidden. Goods name, term and tag are always set.
        int count = 0;
        if (item.images != null && item.images.length > 0) {
            count = item.images.length;
            // Images beyond the five slots are dropped. With seven images, slots 0 to 4 load and
            // show, and the hide loop below does not run.
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                ImageLoader.loadImage(getContext(), imageViews[i],
                        item.images[i], true);
                imageViews[i].setVisibility(View.VISIBLE);
            }
        }
        // Hides every slot after the loaded ones, which also clears images left visible by an
        // earlier bind. With two images, slots 2 to 4 become GONE.
        for (int i = count; i < 5; i++) {
            imageViews[i].setVisibility(View.GONE);
        }
        goodDesText.setText(item.goodsName);
        // The term prefix string is joined to the raw term value instead of being used as a format
        // pattern.
        termText.setText(getContext().getString(R.string.my_buy_record_term_prefx) + item.term);
        // Any highlight value other than HIGHLIGHT_ON hides the tag.
        if (item.highlight == ProductItem.HIGHLIGHT_ON) {
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imageLayout || v == contentLayout) {
            Intent intent = new Intent(getContext(), UserShowDetailActivity.class);
            intent.putExtra("KEY_SHOW_ID", showId);
            getContext().startActivity(intent);
        }
    }
}
