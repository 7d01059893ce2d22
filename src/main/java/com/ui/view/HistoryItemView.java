/*
 * Shows one participation record: avatar, nickname, location with IP, highlighted count and time.
 * A record with numCount 0 hides the content layout with GONE, so the row collapses.
 */
package com.ui.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.LuckyRecord;
import com.util.ImageLoader;

public class HistoryItemView extends LinearLayout {
	public HistoryItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.detail_history_item, this);
	}

	public void setHistory(LuckyRecord record) {
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		if (record.numCount == 0) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			TextView nameView = (TextView) findViewById(R.id.name);
			ImageView iconView = (ImageView) findViewById(R.id.icon);
			TextView ipView = (TextView) findViewById(R.id.ip);
			TextView countView = (TextView) findViewById(R.id.count);
			TextView dateView = (TextView) findViewById(R.id.date);
			ImageLoader.loadAvatar(getContext(), iconView, record.avatar);
			nameView.setText(record.nickName);

			// With addr set, the address runs straight into the IP label and IP, all in brackets;
			// with addr null the brackets hold only the label and IP.
			String ip = getResources().getString(R.string.ip_label) + record.ip;
			String value = record.addr != null ? record.addr + ip : ip;
			String format = String.format("(%s)", value);
			ipView.setText(format);

			// The count is wrapped in red markup, inserted into the resource format and parsed by
			// Html.fromHtml.
			String text = String.format("<font color=\"#ff302d\">%s</font>", record.numCount);
			countView.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.detail_recores_item_count_prefx), text)));

			dateView.setText(record.time);
		}

	}
}
