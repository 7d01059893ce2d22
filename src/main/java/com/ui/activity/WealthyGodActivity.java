/*
 * Browser screen whose share button is turned into a way into the cart. initViews gives the button
 * a white-tinted cart icon, shows it and routes its clicks to onClick, which opens CartActivity
 * with extra_refresh set. It also sets up a tips view of the DIGEST type under the key cart. This
 * class sets no layout itself, so initViews relies on the views that exist after super.onCreate.
 */
package com.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.TipsType;
import com.lorsalin.shop.cart.TipsView;
import com.ui.browser.BrowserActivity;

public class WealthyGodActivity extends BrowserActivity implements View.OnClickListener
{
	private View shareButton;
	private ImageView shareImage;
	private TipsView tipsView;

	
	private void initViews()
	{
		shareImage = (ImageView) findViewById(R.id.share_image);
		
		// 分享按钮显示为购物车图标
		Drawable drawable = getResources().getDrawable(R.drawable.ic_cart);
		shareImage.setImageDrawable(drawable);
		shareImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
		shareButton = findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
		
		tipsView = (TipsView) findViewById(R.id.tips_view);
		tipsView.setTipsType(TipsType.DIGEST);
		tipsView.setTipsKey("cart");
	}
	
	@Override
	public void onClick(View v)
	{
		// This is an identity check, so only the share button opens the cart and any other view
		// passed here is ignored.
		if ( v == shareButton)
		{
			// 进入购物车页
			Intent intent = new Intent(this, CartActivity.class);
			intent.putExtra("extra_refresh", true);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initViews();
	}
}
