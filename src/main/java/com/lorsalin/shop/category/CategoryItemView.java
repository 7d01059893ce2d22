/*
 * Draws one category cell: setupView inflates the layout into this horizontal LinearLayout, and
 * bind fills the icon, title and tag badge from a CategoryItem. The badge depends on
 * CategoryVisibilityStore, so the same item can show it before its first tap and hide it
 * afterwards.
 */
package com.lorsalin.shop.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.ImageLoader;
import com.util.UiHelper;

/**
 * 商品分类视图
 */
public class CategoryItemView extends LinearLayout {
    
    private ImageView iconView;
    private TextView titleView;
    private ImageView tipsView;
    
    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setupView(context);
    }

    private void setupView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        
        inflate(context, R.layout.category_view, this);
        
        iconView = (ImageView) findViewById(R.id.icon);
        tipsView = (ImageView) findViewById(R.id.tips);
        titleView = (TextView) findViewById(R.id.title);
        
        UiHelper.setBackgroundCompat(this, getResources().getDrawable(R.color.global_background_color));
    }
    
    /**
     * Items with an empty name hide the tag and clear the icon and title.
     */
    public void bind(CategoryItem item) {
        if (TextUtils.isEmpty(item.name)) {
            iconView.setImageDrawable(null);
            titleView.setText("");
            tipsView.setVisibility(View.GONE);
        } else {
            // A network icon wins over a local resource. The all item has no URL and uses its
            // resource; when neither is set, the icon is left unchanged.
            if (item.iconUrl != null) {
                ImageLoader.loadIcon(getContext(), iconView, item.iconUrl);
            } else if (item.iconRes != 0) {
                iconView.setImageDrawable(getResources().getDrawable(item.iconRes));
            }
            titleView.setText(item.name);
            
            // This defaults to true, so a category that was never tapped still shows its tag.
            boolean b = CategoryVisibilityStore.getInstance().isVisible(getContext(), item.id);
            //有数据，并且还未显示过 标签 时，显示标签
            if (TextUtils.isEmpty(item.tag) || !b) {
                // The badge is hidden when the item has no tag or was already tapped. A tag of
                // "hot" shows on a fresh install, and after one tap it stays hidden.
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }
}
