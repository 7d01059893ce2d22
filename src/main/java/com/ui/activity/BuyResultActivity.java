/*
 * Shows the outcome of a purchase from the BuyData in the launching intent. The screen has a
 * header with the requested and resulting counts, an optional success toast, and a pull-to-refresh
 * list of pay records started by LoadRecordsTask. onCreate publishes the RefreshNotifier before
 * that load starts. onResume reports the counts to analytics and schedules an immediate cart
 * refresh on every resume.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.parcel.BuyData;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.observable.RefreshNotifier;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.CartPayRecordAdapter;
import com.ui.view.BuyResultView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyResultActivity extends Activity {
    
    private static final String TAG = BuyResultActivity.class.getSimpleName();
    
	private PullToRefreshListView listView;
	CartPayRecordAdapter adapter;
	BuyData buyData;
	List items = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null) {
			finish();
			return;
		}
		// initHeader and onResume read unitCount, resultCount and successCount from this object.
		buyData = (BuyData) getIntent().getParcelableExtra("KEY_BUY_DATA");
		setContentView(R.layout.user_number_list_activity);
		
		initTitleBar();
		initList();
		// The header must come after initList, because it is added to the refreshable view of the
		// listView that initList binds.
		initHeader();
		// The notifier is looked up by class in the registry and published once per creation.
		RefreshNotifier notifier = (RefreshNotifier) ObservableRegistry.getInstance()
		.getObservable(RefreshNotifier.class);
		notifier.publish();
		new LoadRecordsTask(this).execute();
	}
	
	private void initHeader() {
		BuyResultView header;
		header = new BuyResultView(this, new BuyResultListenerImpl(this));
		header.setResult((int)buyData.unitCount, buyData.resultCount);
		// With no results the list title is cleared instead of showing a zero count.
		if (buyData.resultCount > 0) {
			String text = String.format(getString(R.string
					.buy_result_total_count), buyData.resultCount);
			CharSequence count = Html.fromHtml(text);
			header.setListTitle(count);
		} else {
			header.setListTitle(null);
		}
		ListView refreshableView = (ListView) listView.getRefreshableView();
		refreshableView.addHeaderView(header);
		// A nonzero successCount also shows a toast with that count.
		if (buyData.successCount != 0) {
			String text = String.format(getString(R.string.buy_successfully_toast), 
					buyData.successCount);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	private void initTitleBar() {
		TextView textView = (TextView) this.findViewById(R.id.title);
		textView.setText(R.string.pay_result_title);
		FrameLayout backBtn = (FrameLayout) this.findViewById(R.id.back);
		backBtn.setOnClickListener(new LuckyDetailClickListener(this));
	}
	
	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new CartPayRecordAdapter(this);
		// Bound to the still-empty items list before the header is added.
		adapter.setData(items, "", 0);
		listView.setAdapter(adapter);
		PullStateListener e = new PullStateListener(this);
		listView.setOnPullEventListener(e);
		listView.setOnScrollListener(new ScrollListener(this));
	}
	
	/**
	 * Formats the same count as the header title, but writes it to the separate
	 * buy_result_total_count view and makes that view visible.
	 */
	final void showTotalCount() {
		TextView textView = (TextView) findViewById(R.id.buy_result_total_count);
		Resources resources = getResources();
		String content = String.format(resources
				.getString(R.string.buy_result_total_count), buyData.resultCount);
		textView.setVisibility(View.VISIBLE);
		CharSequence count = Html.fromHtml(content);
		textView.setText(count);
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "BuyResult_Open");
        Map m = new HashMap();
        // Each count is sent as a string under the "__ct__" key, with a fresh map for each event.
        m.put("__ct__", String.valueOf(buyData.unitCount));
        MobclickAgent.onEvent(this, "BuyResult_Whish_Count", m);
        m = new HashMap();
        m.put("__ct__", String.valueOf(buyData.resultCount));
        MobclickAgent.onEvent(this, "BuyResult_Result_Count", m);
        // Delay 0 with true schedules the cart refresh at once, on every resume.
        CartDataManager.getInstance().scheduleRefresh(this, 0, true);
    }
}
