/*
 * Prize picture tile that is square by default, sized by AspectRatioFrameLayout. setPrize with
 * null shows the add button on a plain background. With an image it shows the delete button and
 * either the in-memory bitmap or a picture loaded from the URL. The image is stored as the delete
 * button's tag. Delete listeners can read it from there, and onSizeChanged uses it to start a URL
 * load that setPrize skipped because the picture had no size yet.
 */
package com.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.prize.ShowPrizeImage;
import com.util.ImageLoader;

public class PrizeItemView extends AspectRatioFrameLayout {

    private ImageView pictureImage;

    private TextView addButton;

    private ImageView deleteButton;

    public PrizeItemView(Context context) {
        this(context, null);
    }

    public PrizeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.show_prize_item, this);
        pictureImage = (ImageView) this.findViewById(R.id.picture);
        deleteButton = (ImageView) this.findViewById(R.id.delete);
        addButton = (TextView) this.findViewById(R.id.add);
    }

    public void setPrize(ShowPrizeImage image) {
        if (image == null) {
            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            ImageLoader.clearImage(getContext(), pictureImage);
            pictureImage.setImageDrawable(getContext().getResources().getDrawable(R.color.translucent_color));
            pictureImage.setBackgroundColor(getContext().getResources().getColor(R.color.add_picture_background));
        } else {
            addButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // A local bitmap wins over the URL; an image with both set shows the bitmap, and no
            // load starts.
            if (image.bitmap != null) {
                ImageLoader.clearImage(getContext(), pictureImage);
                pictureImage.setImageBitmap(image.bitmap);
            } else if (!TextUtils.isEmpty(image.url)) {
                // The load waits for a measured picture. Before the first layout both sizes are 0,
                // so onSizeChanged starts the load instead.
                if (pictureImage.getWidth() > 0 && pictureImage.getHeight() > 0) {
                    ImageLoader.loadImage(getContext(), pictureImage, image.url, R.drawable.goods_default_icon);
                }
            }
            pictureImage.setBackgroundColor(getContext().getResources().getColor(R.color.translucent_color));
        }
        // The tag is set even when the image is null, which clears the previous prize so that
        // onSizeChanged does not load it.
        deleteButton.setTag(image);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The URL load is repeated on every resize to a non-zero size, not only the first one.
        if (w > 0 && h > 0) {
            Object obj = deleteButton.getTag();
            if (obj instanceof ShowPrizeImage) {
                ShowPrizeImage image = (ShowPrizeImage) obj;
                if (image.bitmap == null && !TextUtils.isEmpty(image.url)) {
                    ImageLoader.loadImage(getContext(), pictureImage, image.url, R.drawable.goods_default_icon);
                }
            }
        }
    }

    public void setAddListener(OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }

    public void setDeleteListener(OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

}
