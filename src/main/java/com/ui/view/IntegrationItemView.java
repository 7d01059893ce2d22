/*
 * Row in an integration list that renders either a rule entry (title, content, tip button and
 * icon) or a plain section heading. bind chooses the mode from the item's type and keeps the bound
 * Rule, so a click on the row can dispatch its command and log analytics. The whole row is the
 * click target, and clicks act only while the bound rule's button is enabled.
 */
package com.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Rule;
import com.lorsalin.shop.message.CommandUtil;
import com.util.AnalyticsEvents;
import com.util.ImageLoader;

public class IntegrationItemView extends RelativeLayout implements View.OnClickListener {

  private TextView titleView;
  private TextView subTitleView;
  private TextView buttonTitleView;
  private View getButton;
  private View contentView;
  /**
   * Null when a heading or unknown object is bound, which turns clicks into no-ops.
   */
  private Rule item;
  private TextView integrationTitleView;
  private ImageView imageView;
  private View dividerView;

  public IntegrationItemView(Context context) {
    this(context, null);
  }

  public IntegrationItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IntegrationItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupView(context);
  }

  private void setupView(Context context) {
    inflate(context, R.layout.integration_item_view, this);
    titleView = (TextView) findViewById(R.id.title);
    subTitleView = (TextView) findViewById(R.id.sub_title);
    buttonTitleView = (TextView) findViewById(R.id.button_title);
    getButton = findViewById(R.id.get_button);
    contentView = findViewById(R.id.content);
    integrationTitleView = (TextView) findViewById(R.id.get_integration_title);
    imageView = (ImageView) findViewById(R.id.image);
    dividerView = findViewById(R.id.divider);

    // The row receives the clicks, not getButton; getButton's enabled state only gates onClick.
    setOnClickListener(this);
  }

  public void bind(Object item, Object nextItemObj) {
    if (item instanceof Rule) {
      Rule integration = (Rule) item;
      titleView.setText(integration.title);
      subTitleView.setText(integration.content);
      setTips(integration.tips);
      getButton.setEnabled(integration.enabled);
      buttonTitleView.setEnabled(integration.enabled);
      // Enabled rules get red button text and disabled ones white, matching the enabled state set
      // just above.
      if(integration.enabled) {
        buttonTitleView.setTextColor(getResources().getColor(R.color.text_red_color));
      } else {
        buttonTitleView.setTextColor(getResources().getColor(R.color.white));
      }

      if(!TextUtils.isEmpty(integration.icon)) {
        ImageLoader.loadIcon(getContext(), imageView, integration.icon);
      } else {
        // Clearing the drawable stops a reused row from showing the previous rule's icon.
        imageView.setImageDrawable(null);
      }

      this.item = integration;

      integrationTitleView.setVisibility(View.GONE);
      contentView.setVisibility(View.VISIBLE);

      // The divider shows only when the next row is also a rule; INVISIBLE keeps its space before
      // a heading or at the end of the list.
      if(nextItemObj instanceof Rule) {
        dividerView.setVisibility(View.VISIBLE);
      } else {
        dividerView.setVisibility(View.INVISIBLE);
      }
    } else if(item instanceof String) {
      integrationTitleView.setText((String)item);
      integrationTitleView.setVisibility(View.VISIBLE);
      contentView.setVisibility(View.GONE);
      this.item = null;
    } else {
      integrationTitleView.setVisibility(View.GONE);
      contentView.setVisibility(View.GONE);
      this.item = null;
    }
  }

  @Override
  public void onClick(View v) {
    if(item != null && getButton.isEnabled()) {
      CommandUtil.dispatchCommand(getContext(), item.command, item.title);
      AnalyticsEvents.logMyIntegrationItemClick(getContext(), item.title, item.command, null);
      // Commands starting with "17#" also count as a share click.
      if(item.command.startsWith("17#")) {
        AnalyticsEvents.logShareClick(getContext(), "integration_share");
      }
    }
  }

  /**
   * Numeric tips show as a signed amount, so "20" becomes "+20 "; anything else, such as "VIP",
   * stays as the raw text.
   */
  public void setTips(String tips) {
    buttonTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
      null, null);
    buttonTitleView.setText(tips);
    try {
      int tipsInt = Integer.valueOf(tips);
      buttonTitleView.setText(String.format("+%s ", tipsInt));
    } catch (NumberFormatException e) {
      e.printStackTrace();
      buttonTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
        null, null);
      buttonTitleView.setText(tips);
    }
  }
}
