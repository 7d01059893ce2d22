/*
 * A list row that shows two lottery items side by side and routes their taps. bind fills each half
 * from its item, or hides the half with INVISIBLE, which keeps its space so a lone left item does
 * not stretch. Tapping a card opens the detail screen. Tapping its button adds the item to the
 * cart, or, for a free item, opens the detail screen with the buy dialog. Each tap also sends an
 * analytics event with the row position for the left item and position + 1 for the right one, so
 * callers pass the index of the left item.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.account.Lottery;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.AddToCartCallback;
import com.lorsalin.shop.cart.CartDataManager;
import com.ui.activity.LuckyItemDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.CountCalculator;
import com.util.ImageLoader;
import com.util.UiHelper;

import java.util.HashMap;

public class LuckyItemPairView extends LinearLayout implements View.OnClickListener {
	private int position;
	private LinearLayout item1Layout;
	private LinearLayout item2Layout;
	private Lottery item1;
	private Lottery item2;
	/**
	 * -1 means no order source; openDetail forwards any other value to the detail screen.
	 */
	private int fromOrder = -1;

	public LuckyItemPairView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.fragment_lucky_list_item, this);
		item1Layout = (LinearLayout) findViewById(R.id.item_layout1);
		item2Layout = (LinearLayout) findViewById(R.id.item_layout2);
		item1Layout.setOnClickListener(this);
		item2Layout.setOnClickListener(this);
	}

	/**
	 * A null item, which is a hidden half, is ignored.
	 */
	private void openDetail(Lottery data, boolean showDialog) {
		if (data != null) {
			Context context = getContext();
			Intent intent = new Intent(context, LuckyItemDetailActivity.class);
			intent.putExtra("LuckyItemDetailActivity.KEY_DATA", data);
			intent.putExtra("LuckyItemDetailActivity.KEY_SHOW_BUY_DLG", showDialog);
			if (fromOrder != -1) {
				intent.putExtra("LuckyItemDetailActivity.KEY_FROM_ORDER", fromOrder);
			}
			context.startActivity(intent);
			
			AnalyticsEvents.logGoodsItemClick(getContext(), data.unit, data.price);
		}
	}

	/**
	 * Free items (price 0) cannot be added to the cart, so they open the detail screen instead,
	 * and this path does not forward fromOrder. For paid items the cart check picks the action: 0
	 * adds a computed count as a pending cart entry, 1 and 2 show a toast, and any other value
	 * does nothing.
	 */
	private void buyItem(Lottery data, boolean showBuyDlg) {
		if (data != null) {
			if (data.price == 0) {
				Context context = getContext();
				Intent intent = new Intent(context, LuckyItemDetailActivity.class);
				intent.putExtra("LuckyItemDetailActivity.KEY_DATA", data);
				intent.putExtra("LuckyItemDetailActivity.KEY_SHOW_BUY_DLG", showBuyDlg);
				context.startActivity(intent);
				
				AnalyticsEvents.logGoodsItemClick(getContext(), data.unit, data.price);
			} else {
				int checkResult = CartDataManager.checkAddToCart(CartDataManager.getInstance()
						.getCartList(), data.id, data.unit);
				if (checkResult == 0) {
					// The count to add is derived from the price, the unit, and the target and
					// current amounts.
					int count = CountCalculator.calculateCount(data.price,
							data.unit, data.targetAmount, data.currentAmount);

					CartDataManager.getInstance().addPending(getContext(), data.id, count,
							new AddToCartCallback(getContext(), data.id));
					
					AnalyticsEvents.logAddToCartValueDistribution(getContext(), data.unit, data.price, count);
				} else if (checkResult == 2) {
					Toast.makeText(getContext(), R.string.cart_full_message, Toast.LENGTH_SHORT).show();
				} else if (checkResult == 1) {
					Toast.makeText(getContext(), R.string.no_enough_goods_message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void bind(Lottery item1, Lottery item2, int position, int fromOrder) {
		this.position = position;
		this.fromOrder = fromOrder;
		// Each icon area is a square of half the screen width minus 20 px, so a 1080 px wide
		// screen gives 520 by 520.
		int screenWidth = AppPreferences.getScreenDisplayWidth(getContext());

		this.item1 = item1;
		this.item2 = item2;

		// percent is shared by both halves and reset in each branch, so the second item never
		// shows the first item's value.
		float percent = 0;
		String progressTextPrefx = getResources().getString(R.string.main_item_progress_prefx_text);
		if (this.item1 != null) {
			int unit = this.item1.unit;
			int price = this.item1.price;
			item1Layout.setVisibility(VISIBLE);

			RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.icon_layout1);
			TextView text = (TextView) findViewById(R.id.title1);
			text.setText(item1.name);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 2 - 20, screenWidth / 2 - 20);
			ImageView image = (ImageView) findViewById(R.id.icon1);
			iconLayout.setLayoutParams(params);
			ImageView icon = (ImageView) findViewById(R.id.icon_badge1);
			UiHelper.setLabelIcon(getContext(), icon, unit, price);
			ImageLoader.displayImage(getContext(), image, item1.cover);
			Button goButton = (Button) findViewById(R.id.go1);

			// Free items show the free-go label and others the cart label; both buttons are
			// handled by onClick.
			if (price == 0) {
				goButton.setText(R.string.shop_detail_free_go);
			} else {
				goButton.setText(R.string.shop_detail_cart);
			}
			goButton.setOnClickListener(this);

			ProgressBar progress = (ProgressBar) findViewById(R.id.progress1);
			int total = this.item1.targetAmount;
			int current = this.item1.currentAmount;

			// A zero target would divide by zero, so progress shows 0 instead. For 30 filled out
			// of 120, percent is 0.25 and both the bar and the text show 25.
			if (total != 0) {
				percent = (float) current / total;
			} else {
				percent = 0;
			}
			int percent1 = (int) (100.0F * percent);
			progress.setProgress(percent1);
			// Grey prefix followed by the orange percentage; %% prints a literal percent sign
			// after the number.
			String desString = String.format("<font color=\"#999999\">%s</font><font color=\"#fb951f\">%s%%</font>", progressTextPrefx, percent1);
			text = (TextView) findViewById(R.id.progress_text1);
			text.setText(Html.fromHtml(desString));
		}
		else {
			// INVISIBLE keeps the half's space in the layout.
			item1Layout.setVisibility(INVISIBLE);
		}
		
		// Mirrors the first half, using the second item's view ids.
		if (this.item2 != null) {
			int unit = this.item2.unit;
			int price = this.item2.price;
			item2Layout.setVisibility(VISIBLE);

			RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.icon_layout2);
			TextView text = (TextView) findViewById(R.id.title2);
			text.setText(item2.name);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 2 - 20, screenWidth / 2 - 20);
			ImageView image = (ImageView) findViewById(R.id.icon2);
			iconLayout.setLayoutParams(params);
			ImageView icon = (ImageView) findViewById(R.id.icon_badge2);
			UiHelper.setLabelIcon(getContext(), icon, unit, price);
			ImageLoader.displayImage(getContext(), image, item2.cover);
			Button goButton = (Button) findViewById(R.id.go2);

			if (price == 0) {
				goButton.setText(R.string.shop_detail_free_go);
			} else {
				goButton.setText(R.string.shop_detail_cart);
			}
			goButton.setOnClickListener(this);
			
			ProgressBar progress = (ProgressBar) findViewById(R.id.progress2);
			int total = this.item2.targetAmount;
			int current = this.item2.currentAmount;

			if (total != 0) {
				percent = (float) current / total;
			} else {
				percent = 0;
			}
			int percent1 = (int) (100.0F * percent);
			progress.setProgress(percent1);
			String desString = String.format("<font color=\"#999999\">%s</font><font color=\"#fb951f\">%s%%</font>", progressTextPrefx, percent1);
			text = (TextView) findViewById(R.id.progress_text2);
			text.setText(Html.fromHtml(desString));
		}
		else {
			item2Layout.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Card taps open the detail screen without the buy dialog; button taps go through buyItem
		// with the dialog flag set.
		if (v.getId() == R.id.item_layout1) {
			openDetail(this.item1, false);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("__ct__", String.valueOf(this.position));
			MobclickAgent.onEvent(getContext(), "Main_List_Item_Click", map);
		} else if (v.getId() == R.id.item_layout2) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("__ct__", String.valueOf(this.position + 1));
			MobclickAgent.onEvent(getContext(), "Main_List_Item_Click", map);
			openDetail(this.item2, false);
		} else if (v.getId() == R.id.go1) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("__ct__", String.valueOf(this.position));
			MobclickAgent.onEvent(getContext(), "Main_List_Item_Btn_Click", map);
			
			buyItem(this.item1, true);
		} else if (v.getId() == R.id.go2) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("__ct__", String.valueOf(this.position + 1));
			MobclickAgent.onEvent(getContext(), "Main_List_Item_Btn_Click", map);
			buyItem(this.item2, true);
		}
	}
}
