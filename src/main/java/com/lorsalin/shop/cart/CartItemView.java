/*
 * Shows one cart entry with picture, name, target and remaining amount, a select box for edit
 * mode, a count control and a button that takes all remaining units. bind adjusts the item's
 * quantity before displaying it. Count changes from the control or the button are written to the
 * item and passed on through countChangeListener by goods id. Text focus changes in the count
 * control are reported upward together with the bound item.
 */
package com.lorsalin.shop.cart;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.CartItem;
import com.util.AnalyticsEvents;
import com.util.DimenUtil;
import com.util.ImageLoader;

public class CartItemView extends RelativeLayout implements TextFocusListener{
	
	private CheckBox selectBox;
	private ImageView pictureView;
	private TextView titleView;
	private TextView remainderView;
	private TextView windUp;
	private CountControlView countControl;
	private TextView changeTips;
	private View divider;
	
	CartItem item;
	CountChangeListener countChangeListener;
	private ItemFocusChangeListener itemFocusListener;

	public CartItemView(Context context) {
		this(context, null);
	}
	
	public CartItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CartItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		inflate(context, R.layout.cart_item_layout, this);
		selectBox = (CheckBox) findViewById(R.id.select);
		pictureView = (ImageView)findViewById(R.id.goods_picture);
		titleView = (TextView)findViewById(R.id.title);
		remainderView = (TextView)findViewById(R.id.remainder_title);
		countControl = (CountControlView)findViewById(R.id.count_control);
		countControl.setCountChangeListener(new CartItemCountListener(this));
		countControl.setTextFocusChangeListener(this);
		changeTips = (TextView)findViewById(R.id.change_tips);
		windUp = (TextView)findViewById(R.id.wind_up);
		windUp.setOnClickListener(new WindUpClickListener(this));
		divider = findViewById(R.id.custom_divider);
		
		setOnClickListener(new ItemDetailClickListener(this));
	}

	/**
	 * Sets the quantity to everything still open, e.g. target 100 and current 60 give 40, then
	 * notifies the listener; the view itself is not rebound here.
	 */
	final void onWindUpClick() {
		if (item != null) {
			int total = item.goods.targetAmount;
			int existing = item.goods.currentAmount;
			item.quantity = total - existing;
			if (countChangeListener != null) {
				countChangeListener.onCountChanged(item.goods.id, item.quantity);
			}
			
			//log
			AnalyticsEvents.logCartTakingClick(getContext());
			AnalyticsEvents.logCartTaking(getContext(), String.valueOf(total),String.valueOf(item.quantity));
		}
	}

	public void selectText(int start, int end) {
		countControl.selectText(start, end);
	}
	
	@Override
	public void onTextFocusChanged(View view, boolean hasFocus, int start, int end) {
		if (itemFocusListener != null) {
			itemFocusListener.onItemFocusChanged(item, start, end);
		}
	}
	
	/**
	 * Mutates the item: with a unit above 1 the quantity rounds up to a whole multiple, capped at
	 * the remainder, and a cap marks it selected. Example: unit 5, target 100, current 88 gives
	 * remainder 12; quantity 11 rounds to 15 and is capped to 12, while quantity 7 would become
	 * 10.
	 */
	public void bind(CartItem item) {
		this.item = item;
		
		int total = this.item.goods.targetAmount;
		int existing = this.item.goods.currentAmount;
		int unit = this.item.goods.unit;
		int remainder = total - existing;
		if (unit > 1){
			long count = item.quantity / unit;
			if (item.quantity % unit > 0){
				item.quantity = (count + 1) * unit;
				if (item.quantity > remainder){
					item.quantity = remainder;
					item.selected = true;
				}
			}
		}
		// When the quantity equals the remainder, the control is fixed at the remainder and the
		// take-all button is disabled. The count-change tip shows if the item is selected,
		// otherwise the wind-up message.
		if (item.quantity == remainder) {
			if (item.selected) {
				changeTips.setText(
						String.format(
								getResources().getString(R.string.count_change_tips), 
								remainder)
						);
				changeTips.setVisibility(View.VISIBLE);
				countControl.setParams(remainder, remainder, this.item.goods.unit, false);
			} else {
				changeTips.setText(getResources().getString(R.string.wind_up_message));
				changeTips.setVisibility(View.VISIBLE);
				countControl.setParams(remainder, remainder, this.item.goods.unit,false);
			}
			windUp.setEnabled(false);
			// The divider's existing layout params are changed in place: 12dp when a tip is shown,
			// 16dp when it is hidden.
			RelativeLayout.LayoutParams lp = (LayoutParams)divider.getLayoutParams();
			lp.topMargin = DimenUtil.dpToPx(12);
		} else {
			changeTips.setVisibility(View.GONE);
			countControl.setParams(item.quantity, remainder, this.item.goods.unit, false);
			windUp.setEnabled(true);
			RelativeLayout.LayoutParams lp = (LayoutParams)divider.getLayoutParams();
			lp.topMargin = DimenUtil.dpToPx(16);
		}
		
		ImageLoader.display(getContext(), pictureView, this.item.goods.cover);
		titleView.setText(this.item.goods.name);
		String tmp = getResources().getString(R.string.goods_count_format);
		// Only the remainder is coloured: it is wrapped in a font tag, then put into the count
		// format with the total and rendered by Html.fromHtml.
		String remainTmp = "<font color=\"#fb951f\">%s</font>";
		remainTmp = String.format(remainTmp, remainder);
		tmp = String.format(tmp, total, remainTmp);
		remainderView.setText(Html.fromHtml(tmp));
		
		selectBox.setTag(this.item);
	}

	public void setChecked(boolean checked) {
		selectBox.setChecked(checked);
	}

	/**
	 * Edit mode shows the select box in place of the take-all button.
	 */
	public void setEdit(boolean edit) {
		if (edit) {
			selectBox.setVisibility(VISIBLE);
			windUp.setVisibility(GONE);
		} else {
			selectBox.setVisibility(GONE);
			windUp.setVisibility(VISIBLE);
		}
	}
	
	public void setItemFocusChangeListener(ItemFocusChangeListener listener) {
		this.itemFocusListener = listener;
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		selectBox.setOnCheckedChangeListener(listener);
	}
	
	public void setOnCountChangeListener(CountChangeListener listener) {
		this.countChangeListener = listener;
	}
}
