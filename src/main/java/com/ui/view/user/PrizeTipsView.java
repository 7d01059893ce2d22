/*
 * Tips panel that inflates its layout, fills the content text from an HTML string resource and
 * wires the close button to PrizeTipsCloseListener. The one- and two-argument constructors chain
 * to the three-argument one, so setup runs once on every construction path.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class PrizeTipsView extends LinearLayout {
	// 内容显示文本
	private TextView contentView;
	// 关闭按钮
	private ImageView closeButton;
	/**
	 * Package-visible so PrizeTipsCloseListener can read it on each click. It may be set or
	 * replaced at any time, and null makes the close button do nothing.
	 */
	CloseClickListener closeListener;

	public PrizeTipsView(Context context) {
		this(context, null);
	}

	public PrizeTipsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PrizeTipsView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
		initView(context);
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		// 添加布局
		inflate(context, R.layout.user_show_prize_tips, this);
		setOrientation(VERTICAL);
		// 获取显示内容控件
		contentView = (TextView) findViewById(R.id.content);
		// 设置显示内容
		contentView.setText(Html.fromHtml(getResources().getString(
				R.string.user_show_instruction)));
		// 获取关闭按钮控件
		closeButton = (ImageView) findViewById(R.id.close);
		// 添加控件点击回调
		closeButton.setOnClickListener(new PrizeTipsCloseListener(this));
	}

	public void setCloseClickListener(CloseClickListener clickListener) {
		this.closeListener = clickListener;
	}
}
