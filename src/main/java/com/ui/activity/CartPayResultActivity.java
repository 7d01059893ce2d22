/*
 * Shows the outcome of a cart payment. A list of GroupInfo records from the intent fills a
 * pull-to-refresh list, and a header view summarizes them. readIntentExtras must run first because
 * the header and the list both use its fields, and initResultList must run before addResultHeader
 * because the header is attached to that list. Each creation also publishes the shared
 * RefreshNotifier, and each resume logs the counts and schedules a cart refresh.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.observable.RefreshNotifier;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.CartPayRecordAdapter;
import com.ui.view.BuyResultView;
import com.app.account.GroupInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CartPayResultActivity extends Activity {

    private static final String TAG = CartPayResultActivity.class.getSimpleName();

    private PullToRefreshListView resultList;
    private CartPayRecordAdapter resultAdapter;

    private List purchaseList = new ArrayList();
    /**
     * buyAmount comes from an intent extra; awardTotal is computed from the records' counts.
     */
    private int buyAmount, awardTotal;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        purchaseList = (List) intent.getSerializableExtra("list");
        if (purchaseList == null || purchaseList.isEmpty()) {
            // Unlike the null-intent case, there is no return here, so the extras below are still
            // read.
            finish();
        }
        // buyAmount defaults to 0 when the extra is absent.
        buyAmount = getIntent().getIntExtra("CartPayResultActivity.KEY_BUY_AMOUNT", 0);
        awardTotal = sumAwards();
        int creditAwarded = getIntent().getIntExtra("KEY_AWARD_CREDIT", 0);
        // The success toast is shown only for a non-zero credit value.
        if (creditAwarded != 0) {
            Toast.makeText(this,
                    String.format(getString(R.string.buy_successfully_toast), creditAwarded),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds up the count of each GroupInfo, for example counts 2 and 5 give 7; a null list gives 0.
     */
    private int sumAwards() {
        int total = 0;
        if (purchaseList != null) {
            Iterator iterator = purchaseList.iterator();
            while (iterator.hasNext()) {
                GroupInfo groupInfo = (GroupInfo) iterator.next();
                total += groupInfo.count;
            }
        }
        return total;
    }

    private void addResultHeader() {
        PayResultNavListener listener = new PayResultNavListener(this);
        BuyResultView headerView = new BuyResultView(this, listener);
        headerView.setResult(buyAmount, awardTotal);
        // With a positive total, the title is HTML that embeds the number of records and the
        // total; otherwise no title is set.
        if (awardTotal > 0) {
            String titleText = String.format("你成功参与了<font color=\"#fb951f\">%s</font>件商品," +
                    "共<font color=\"#fb951f\">%s</font>夺宝币，信息如下",
                    purchaseList.size(), awardTotal);
            headerView.setListTitle(Html.fromHtml(titleText));
        } else {
            headerView.setListTitle(null);
        }
        ListView list = (ListView) resultList.getRefreshableView();
        list.addHeaderView(headerView);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.pay_result_title);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new CartPayResultFinishListener(this));
    }
    private void initResultList() {
        resultList = (PullToRefreshListView) findViewById(R.id.list_view);
        resultAdapter = new CartPayRecordAdapter(this);
        resultAdapter.setData(purchaseList, "", 0);
        resultList.setAdapter(resultAdapter);
        resultList.setOnPullEventListener(new PullRefreshListener(this));
        resultList.setOnScrollListener(new CartPayResultScrollListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_number_list_activity);

        readIntentExtras();
        initTitleBar();
        initResultList();
        addResultHeader();
        // Every RefreshNotifier subscriber is notified each time this screen is created.
        RefreshNotifier notifier = (RefreshNotifier) ObservableRegistry.getInstance().getObservable(RefreshNotifier.class);
        notifier.publish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        HashMap buyMap = new HashMap();
        // Each count is sent as a string under the __ct__ key of its own event map.
        buyMap.put("__ct__", String.valueOf(buyAmount));
        MobclickAgent.onEvent(this, "BuyResult_Whish_Count", buyMap);
        HashMap awardMap = new HashMap();
        awardMap.put("__ct__", String.valueOf(awardTotal));
        MobclickAgent.onEvent(this, "BuyResult_Result_Count", awardMap);
        // Asks CartDataManager for a refresh with delay 0 and the flag true, on every resume.
        CartDataManager.getInstance().scheduleRefresh(this, 0L, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
