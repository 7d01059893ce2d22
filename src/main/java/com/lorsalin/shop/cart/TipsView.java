/*
 * A badge view that overlays a centered icon and a centered text line, and starts hidden.
 * setTipsType chooses which of the two is shown and how the icon looks, and setTipsValue fills the
 * text. setTipsKey registers the view with BadgeManager under a key. Selection changes are passed
 * on to an optional listener.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class TipsView extends FrameLayout {

    private ImageView iconView;
    private TextView textView;

    private TipsType tipsType;
    private String tipsKey;

    private TipsSelectListener selectListener;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        iconView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(iconView, lp);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tips_text_size));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);
        // Starts hidden; nothing in this class makes it visible.
        setVisibility(GONE);
    }

    public String getTipsKey() {
        return tipsKey;
    }

    public void setOnSelectListener(TipsSelectListener listener) {
        selectListener = listener;
    }

    /**
     * The listener is called after the view's own state updates, on every call, even when the
     * state does not change.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selectListener != null) {
            selectListener.onSelectChanged(this, selected);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * setTipsType(DIGEST) replaces this background when it switches to that type.
     */
    public void setTipsBackground(int resid) {
        iconView.setBackgroundResource(resid);
    }

    public void setTipsKey(String key) {
        BadgeManager manager = BadgeManager.getInstance();
        // Registers with BadgeManager only while no key is set yet; register reads the new key.
        // Later key changes only trigger a refresh.
        boolean firstKey = TextUtils.isEmpty(tipsKey);
        tipsKey = key;
        if (firstKey) {
            manager.register(this);
        } else {
            manager.postRefresh(key);
        }
    }

    /**
     * Acts only when the type changes, and NONE only records it. The square size and background
     * set for DIGEST stay on the icon after switching to another type.
     */
    public void setTipsType(TipsType type) {
        if (tipsType != type) {
            tipsType = type;
            if (type == TipsType.RED_DOT) {
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.red_dot_tips));
                iconView.setVisibility(VISIBLE);
                textView.setVisibility(GONE);
            } else if (type == TipsType.DIGEST) {
                int size = getResources().getDimensionPixelOffset(R.dimen.tips_size_1);
                LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
                lp.width = size;
                lp.height = size;
                iconView.setBackgroundResource(R.drawable.tips_background_1);
                updateViewLayout(iconView, lp);
                iconView.setVisibility(VISIBLE);
                textView.setVisibility(VISIBLE);
            } else if (type == TipsType.TEXT) {
                iconView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The value is parsed as HTML; null or empty text clears the field.
     */
    public void setTipsValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(Html.fromHtml(value));
        } else {
            textView.setText(null);
        }
    }
}
