/*
 * Shows one lottery item's detail screen: a pull-to-refresh list whose header is a
 * LuckyItemDetailView, a bottom bar that depends on the item's status, and two one-time guide
 * overlays. onCreate reads the Lottery from the intent, builds the title bar, list, header, empty
 * view and guides in that order, then starts the goods task with loadCallback. loadDetail
 * separately fetches list pages and reports them to resultListener. The extras Bundle is filled
 * outside the shown methods; it feeds updateBottomBar and gates buyNow, onAddToCart and onRestart.
 * Buying and adding to cart share one BuyCountDialog switched by mode, and onStop cancels both
 * background tasks.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.account.Lottery;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.PageListener;
import com.lorsalin.shop.cart.CartDataManager;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.user.LoginActivity;
import com.ui.view.BottomHintView;
import com.ui.view.BuyToolBar;
import com.ui.view.BuyToolBarListener;
import com.ui.view.CompletionListener;
import com.ui.view.ExceptionView;
import com.ui.view.GuideTargetView;
import com.ui.view.LuckyItemDetailView;
import com.ui.view.NextTermButtonView;
import com.umeng.analytics.MobclickAgent;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.Logger;
import com.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class LuckyItemDetailActivity extends Activity implements BuyToolBarListener {

    /**
     * Page name given to the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = LuckyItemDetailActivity.class.getSimpleName();
    DetailListAdapter adapter;
    LuckyItemDetailView detailView;
    /**
     * Set only from the intent's KEY_DATA extra; parseIntent finishes the activity while it is
     * still null.
     */
    Lottery item = null;
    ExceptionView emptyView;
    List items;
    int page;
    LinearLayout detailLayout;
    private PageListener resultListener;
    int retryCount;
    private DetailListLoadTask loadTask;
    View guideStep1Top;
    View guideStep1Bottom;
    View guideStep2Top;
    View guideStep2Bottom;
    boolean showBuyDialogOnStart;
    boolean showCartDialogOnStart;
    boolean showNewestDetail;
    int fromOrder;
    private View iKnowButton;
    private View nextButton;
    ViewGroup rootView;
    View guideProgressContainer;
    GuideTargetView guideTarget;
    /**
     * Set true at the start of onDestroy and never cleared again.
     */
    boolean destroyed;
    /**
     * The one completion listener passed to every goods task started from onCreate, onNewIntent
     * and onRestart.
     */
    CompletionListener loadCallback;
    private DetailLoadTask goodsTask;
    private BuyCountDialog buyDialog;
    GuideTargetView computeGuideTarget;
    View resultButton;
    View progressView;
    View progressTextLayout;
    View computeGuideContainer;
    private FrameLayout bottomFrame;
    /**
     * Null until assigned outside the shown methods; buyNow and onAddToCart do nothing while it is
     * null, and onRestart restarts the goods load.
     */
    Bundle extras;
    PullToRefreshListView listView;
    BottomHintView footerView;


    /**
     * fromOrder -1 means no order extra was given, and the list starts at page 1. Both listeners
     * are created once here and reused by every later load, so they all report to this activity.
     */
    public LuckyItemDetailActivity() {
        this.showBuyDialogOnStart = false;
        this.showNewestDetail = false;
        this.showCartDialogOnStart = false;
        this.fromOrder = -1;
        this.destroyed = false;
        this.goodsTask = null;
        this.loadTask = null;
        this.page = 1;
        this.resultListener = new DetailPageCallback(this);
        this.loadCallback = new DetailScrollLoadListener(this);
        this.items = new ArrayList<>();
        this.retryCount = 0;
    }

    /**
     * Cancels any earlier list task first, so loadTask only ever holds the newest request. Each
     * page's result goes to resultListener rather than being returned.
     */
    final void loadDetail(final int pageId, final String goodsId) {
        cancelLoadTask();
        loadTask = new DetailListLoadTask(this, goodsId);
        loadTask.setPageIndex(pageId);
        loadTask.setCallback(this.resultListener);
        loadTask.execute(new Integer[0]);
    }

    /**
     * A null intent, or a missing or wrong-typed item extra, ends the activity. The flags are read
     * again on every call, but item is only replaced when the new extra is present.
     */
    private void parseIntent(final Intent intent) {
        if (intent != null) {
            this.showBuyDialogOnStart = intent.getBooleanExtra("LuckyItemDetailActivity.KEY_SHOW_BUY_DLG", false);
            this.showCartDialogOnStart = intent.getBooleanExtra("LuckyItemDetailActivity.KEY_SHOW_CART_DLG", false);
            this.showNewestDetail = intent.getBooleanExtra("LuckyItemDetailActivity.KEY_SHOW_NEWEST_DETAIL", false);
            this.fromOrder = intent.getIntExtra("LuckyItemDetailActivity.KEY_FROM_ORDER", -1);
            // A KEY_DATA extra of another Serializable type is only logged, and item keeps its
            // earlier value.
            try {
                final Lottery serializableExtra = (Lottery) intent.getSerializableExtra("LuckyItemDetailActivity.KEY_DATA");
                if (serializableExtra != null) {
                    this.item = serializableExtra;
                }
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
            // -1 is the default used when the extra is absent, so only intents that carry an order
            // value are logged.
            if (this.fromOrder != -1) {
                AnalyticsEvents.logDetailFromOrder(this, String.valueOf(this.fromOrder));
            }
            // finish only schedules the close, so the setup steps in onCreate after parseIntent
            // still run.
            if (this.item == null) {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Cancels the previous goods task before starting a new one, so restarts from onNewIntent or
     * onRestart never leave two running.
     */
    final void startGoodsTask(final CompletionListener completionListener) {
        this.cancelGoodsTask();
        (this.goodsTask = new DetailLoadTask(this, completionListener)).execute(new Integer[0]);
    }

    private void initTitleBar() {
        ((TextView) this.findViewById(R.id.title)).setText(R.string.goods_detail_title);
        ((FrameLayout) this.findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
        // The share slot of the title bar is reused as a home button, with the home icon and
        // DetailHomeClickListener.
        final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.share);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setOnClickListener(new DetailHomeClickListener(this));
        ((ImageView) this.findViewById(R.id.share_image)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_home));
    }

    /**
     * The footer hint starts hidden. It is added to the inner ListView, so it comes after the
     * rows.
     */
    private void initListView() {
        adapter = new DetailListAdapter(this);
        listView = (PullToRefreshListView) this.findViewById(R.id.list_view);
        listView.setOnRefreshListener(new DetailPullRefreshListener(this));
        listView.setOnItemClickListener(new DetailUserItemClickListener(this));
        (this.footerView = new BottomHintView(this)).hide();
        ((ListView) listView.getRefreshableView()).addFooterView(this.footerView);
    }

    /**
     * Replaces the header view: the old one is removed, then a fresh LuckyItemDetailView is added
     * and registered as a UserManager observer. It depends on listView and adapter from
     * initListView.
     */
    final void refreshHeader() {
        if (detailView != null && listView != null) {
            ((ListView) listView.getRefreshableView()).removeHeaderView(detailView);
            detailView = null;
        }
        detailView = new LuckyItemDetailView(this);
        detailView.setOnActionListener(new DetailNoOpCallback(this));
        // The adapter is detached before addHeaderView, because older ListView releases reject
        // adding a header once an adapter is set. It is then reattached.
        listView.setAdapter(null);
        ((ListView) listView.getRefreshableView()).addHeaderView(detailView);
        listView.setAdapter(adapter);
        UserManager.getInstance().addObserver(detailView);
    }

    /**
     * The screen starts with the detail layout gone and the empty view visible. Its retry path
     * goes through DetailEmptyStateCallback.
     */
    private void initEmptyView() {
        (this.detailLayout = (LinearLayout) this.findViewById(R.id.goods_detail_layout)).setVisibility(View.GONE);
        (this.emptyView = (ExceptionView) this.findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
        this.emptyView.setCallback(new DetailEmptyStateCallback(this));
    }

    /**
     * Without a session, the buy tap opens LoginActivity instead of the dialog. The user has to
     * tap again after logging in.
     */
    final void buyNow() {
        MobclickAgent.onEvent(this, "Detail_Click_Buy");
        if (this.extras != null) {
            if (UserStorage.getSession(this) != null) {
                this.showBuyDialog();
                MobclickAgent.onEvent(this, "Detail_Click_Buy_Show_Dlg");
            } else {
                MobclickAgent.onEvent(this, "Detail_Click_Buy_Open_Login");
                AnalyticsEvents.logLoginDetailBuy(this);
                ActivityStarter.startActivity(this, LoginActivity.class);
            }
        }
    }

    /**
     * Buy and cart share one dialog. The mode passed to the constructor only applies when the
     * dialog is first created, and setBuyMode switches it on every call. For example, opening the
     * cart first creates the dialog in mode 2, and a later buy sets mode 1 on the same instance.
     */
    final void showBuyDialog() {
        if (this.buyDialog == null) {
            this.buyDialog = new BuyCountDialog(this, this, 1);
        }
        this.buyDialog.setBuyMode(1);
        if (!this.buyDialog.isShowing()) {
            this.buyDialog.show();
        }
    }

    final void showCartDialog() {
        if (this.buyDialog == null) {
            this.buyDialog = new BuyCountDialog(this, this, 2);
        }
        this.buyDialog.setBuyMode(2);
        if (!this.buyDialog.isShowing()) {
            this.buyDialog.show();
        }
    }

    /**
     * Rebuilds the bottom bar from scratch on every call. It needs extras to be non-null, because
     * every branch reads it.
     */
    final void updateBottomBar() {
        if (this.bottomFrame == null) {
            this.bottomFrame = (FrameLayout) this.findViewById(R.id.bottom_frame);
        }
        this.bottomFrame.removeAllViews();
        // Bundle.getInt returns 0 for a missing key. A missing price therefore takes the price-0
        // branch below.
        final int int1 = this.extras.getInt("status");
        final int int2 = this.extras.getInt("price");
        // Status 1 with price above 0 gets the buy and cart toolbar. Status 1 with price 0 or less
        // gets a single button. Any other status gets the next-term view. For example, status 1,
        // price 0 and myNumberCount 2 give a disabled button.
        if (1 == int1) {
            if (int2 > 0) {
                final BuyToolBar toolBar = new BuyToolBar(this);
                // -1 for both sizes is MATCH_PARENT, so the toolbar fills the bottom frame.
                this.bottomFrame.addView(toolBar, new FrameLayout.LayoutParams(-1, -1));
                toolBar.setBarClickListener(this);
            } else {
                final int int3 = this.extras.getInt("myNumberCount");
                final Button button = new Button(this);
                button.setTextColor(this.getResources().getColor(R.color.global_background_color));
                button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_gray_state));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.normal_content_size_level_5));
                // The button is disabled once the user holds at least one number. Otherwise its
                // click goes to DetailRetryClickListener.
                if (int3 > 0) {
                    button.setEnabled(false);
                    button.setText(R.string.shop_detail_buy_yet);
                } else {
                    button.setEnabled(true);
                    button.setText(R.string.shop_detail_free_buy);
                    button.setOnClickListener(new DetailRetryClickListener(this));
                }
                this.bottomFrame.addView(button);
            }
        } else {
            // The term and latest-term values, the latest id and the price are passed to
            // NextTermButtonView.bind.
            final int int4 = this.extras.getInt("term");
            final int int5 = this.extras.getInt("latest_term");
            final String string = this.extras.getString("latest_id");
            final NextTermButtonView nextTermButtonView = new NextTermButtonView(this);
            this.bottomFrame.addView(nextTermButtonView);
            nextTermButtonView.bind(int4, int5, string, int2);
        }
    }

    /**
     * The field is cleared after cancel, so a later null check reads as no task running.
     */
    private void cancelGoodsTask() {
        if (this.goodsTask != null) {
            this.goodsTask.cancel(true);
            this.goodsTask = null;
        }
    }

    private void cancelLoadTask() {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    private void initGuideViews() {
        this.guideProgressContainer = this.findViewById(R.id.guide_progress_container);
        this.guideTarget = (GuideTargetView) this.guideProgressContainer.findViewById(R.id.target_container);
        this.guideStep1Top = this.findViewById(R.id.guide_1_top);
        this.guideStep1Bottom = this.findViewById(R.id.guide_1_bottom);
        this.guideStep2Top = this.findViewById(R.id.guide_2_top);
        // The second guide step starts hidden. Only the first step's views are visible when the
        // guide opens.
        this.guideStep2Top.setVisibility(View.GONE);
        this.guideStep2Bottom = this.findViewById(R.id.guide_2_bottom);
        this.guideStep2Bottom.setVisibility(View.GONE);
        this.rootView = (ViewGroup) this.findViewById(R.id.activity_root);
        // INVISIBLE rather than GONE keeps the container in layout, so it still takes part in
        // layout while hidden.
        this.guideProgressContainer.setVisibility(View.INVISIBLE);
        this.iKnowButton = this.findViewById(R.id.iknow);
        this.iKnowButton.setOnClickListener(new IKnowClickListener(this));
        this.nextButton = this.findViewById(R.id.next);
        this.nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Needs detailView, which refreshHeader creates. The guide runs only when the preference says
     * it hasn't been shown and the header's progress view is visible.
     */
    final void showGuideOne() {
        if (!AppPreferences.isProgressGuideShown(this)) {
            this.progressView = this.detailView.findViewById(R.id.progress);
            this.progressTextLayout = this.detailView.findViewById(R.id.progress_text_layout);
            if (this.progressView.getVisibility() == View.VISIBLE) {
                ((ListView) listView.getRefreshableView()).scrollTo(0, this.getResources().getDimensionPixelOffset(R.dimen.guide_progress_list_scroll_y));
                UiHelper.post(new GuideScrollTask(this));
            }
        }
    }

    private void initComputeGuide() {
        this.computeGuideContainer = this.findViewById(R.id.guide_compute_container);
        this.computeGuideTarget = (GuideTargetView) this.computeGuideContainer.findViewById(R.id.target_container);
        this.computeGuideContainer.setVisibility(View.INVISIBLE);
        this.computeGuideContainer.setOnClickListener(new GuideComputeClickListener(this));
        this.computeGuideTarget.setOnTargetClickListener(new GuideTargetClickListener(this));
    }

    /**
     * Works the same way as showGuideOne, but targets the result button. It uses its own
     * preference flag and its own scroll offset.
     */
    final void showComputeGuide() {
        if (!AppPreferences.isComputeGuideShown(this)) {
            this.resultButton = this.detailView.findViewById(R.id.btn_result);
            if (this.resultButton.getVisibility() == View.VISIBLE) {
                ((ListView) listView.getRefreshableView()).scrollTo(0, this.getResources().getDimensionPixelOffset(R.dimen.guide_compute_list_scroll_y));
                UiHelper.post(new ComputeGuideTask(this));
            }
        }
    }

    @Override
    public void onBuy() {
        this.buyNow();
    }

    @Override
    public void onAddToCart() {
        MobclickAgent.onEvent(this, "Detail_Click_Cart_Add");
        if (this.extras != null) {
            final String string = this.extras.getString("id");
            final int int1 = this.extras.getInt("unit");
            // Result 0 opens the cart dialog, 2 shows the cart-full message and 1 shows the
            // not-enough-goods message. Any other value does nothing.
            final int checkAddToCart = CartDataManager.checkAddToCart(CartDataManager.getInstance().getCartList(), string, int1);
            if (checkAddToCart == 0) {
                this.showCartDialog();
                MobclickAgent.onEvent(this, "Detail_Click_Cart_Show_Dlg");
            } else if (checkAddToCart == 2) {
                Toast.makeText(this, R.string.cart_full_message, Toast.LENGTH_SHORT).show();
            } else if (checkAddToCart == 1) {
                Toast.makeText(this, R.string.no_enough_goods_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCartClick() {
        this.startActivity(new Intent(this, CartActivity.class));
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The order matters: the header needs the list, and the guides look up views in the
        // inflated layout. The goods load starts only after all views exist.
        this.setContentView(R.layout.lucky_item_detail_activity);

        Logger.log("LuckyItemDetailActivity","onCreate LuckyItemDetailActivity......");

        this.parseIntent(this.getIntent());
        this.initTitleBar();
        this.initListView();
        this.refreshHeader();
        this.initEmptyView();
        this.initGuideViews();
        this.initComputeGuide();
        this.startGoodsTask(this.loadCallback);
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        // The observer is removed before requestRefresh, so this view gets no more UserManager
        // updates while the activity is being torn down.
        UserManager.getInstance().deleteObserver(this.detailView);
        if (this.detailView != null) {
            this.detailView.requestRefresh();
        }
        super.onDestroy();

        Logger.log("LuckyItemDetailActivity","onDestroy LuckyItemDetailActivity......");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-reads the flags and item, then reloads the goods data. The list pages and the header
        // are not reset here.
        this.parseIntent(intent);
        this.startGoodsTask(this.loadCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        AnalyticsEvents.logDetailOpen(this);
    }

    /**
     * A goods load that onStop cancelled before the data came in starts again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.extras == null) {
            this.startGoodsTask(this.loadCallback);
        }
    }

    @Override
    protected void onStop() {
        // Both background tasks are cancelled whenever the screen leaves view. onRestart restarts
        // only the goods load, and only if extras is still null.
        super.onStop();
        this.cancelLoadTask();
        this.cancelGoodsTask();
    }
}
