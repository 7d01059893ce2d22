/*
 * Horizontal strip with one centered gray hint line over a translucent background, created hidden.
 * Callers toggle only the text line with show and hide, while the strip's own background and
 * visibility stay as set.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class BottomHintView extends LinearLayout {

  /**
   * Holds the one TextView built in setupView; show and hide act on it alone.
   */
  private View hintView;

  public BottomHintView(Context context) {
    this(context, null);
  }

  public BottomHintView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BottomHintView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(HORIZONTAL);
    setupView(context);
    // Starting hidden means the hint stays GONE until a caller invokes show.
    hide();
  }

  private void setupView(Context context) {
    TextView hintTextView = new TextView(getContext());
    hintTextView.setText(R.string.to_list_bottom);
    hintTextView.setTextColor(getResources().getColor(R.color.text_gray_color));
    // The dimension is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled a
    // second time as sp.
    hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
      .getDimensionPixelOffset(R.dimen.normal_content_size_level_6));
    hintTextView.setGravity(Gravity.CENTER);

    // The line gets a fixed height and fills the width, with equal left and right margins and
    // equal top and bottom margins.
    int height = getResources().getDimensionPixelOffset(R.dimen.do_not_use_packets_height);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    int layoutMarginVertical = getResources().getDimensionPixelOffset(R.dimen.do_not_use_packets_margin_vertical);
    int layoutMarginHorizontal = getResources().getDimensionPixelOffset(R.dimen.do_not_use_packets_margin_horizontal);
    textParams.setMargins(layoutMarginHorizontal, layoutMarginVertical,
      layoutMarginHorizontal, layoutMarginVertical);
    hintView = hintTextView;
    addView(hintTextView, textParams);

    setBackgroundResource(R.color.translucent_color);
  }

  public void show() {
    hintView.setVisibility(View.VISIBLE);
  }

  public void hide() {
    hintView.setVisibility(View.GONE);
  }
}
