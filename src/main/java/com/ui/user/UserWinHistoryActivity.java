/*
 * Shows the user's winning records as a paged pull-to-refresh list and drives the follow-up
 * actions on each win: viewing or showing the prize, entering or viewing receiver details, and
 * confirming receipt. Without a session it first sends the user to login as request 255, and it
 * loads only once that result allows. Records are looked up by order id in winMap, and changes
 * such as a new receiver status are written into that GameResult and redrawn through the adapter.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.account.GameResult;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.PageListener;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.address.AddressRepository;
import com.lorsalin.shop.address.ReceiverInfoManageActivity;
import com.lorsalin.shop.address.ReceiverInfoShowActivity;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.LuckyItemDetailActivity;
import com.ui.activity.ShowPrizeActivity;
import com.ui.view.ExceptionView;
import com.ui.view.MessageDialog;
import com.ui.view.StatusClickListener;
import com.ui.view.SuggestType;
import com.ui.view.WinHistoryItemView;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserWinHistoryActivity extends Activity implements View.OnClickListener {

    private static final String TAG = UserWinHistoryActivity.class.getSimpleName();

    private TextView titleView;
    private View backButton;

    PullToRefreshListView listView;
    ExceptionView emptyView;
    WinHistoryAdapter adapter;

    int page = 1;
    List winList = new ArrayList();
    /**
     * Maps order id to GameResult. showWinDetail and updateInfoStatus read from it, and ids it
     * lacks are handled without a record.
     */
    Map winMap = new HashMap();
    StatusClickListener itemListener = new WinHistoryActionListener(this);
    private PageListener loadListener = new WinHistoryPageListener(this);

    private WinHistoryLoadTask loadTask = null;

    private void checkLoginAndLoad() {
        Session session = UserStorage.getSession(this);
        // With no session, login opens as request 255 and nothing loads yet. Otherwise page 1
        // loads and the address repository is initialised.
        if (session == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 255);
        } else {
            loadWinHistory(1);
            AddressRepository.getInstance().initAddresses(this);
        }
    }

    void loadWinHistory(int page) {
        // Cancels any running load first, even when the session check below then starts nothing.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        Session session = UserStorage.getSession(this);
        if (session != null) {
            String uid = session.getUserId();
            String token = session.getToken();
            // Both user id and token must be non-empty. For example, a session with an empty token
            // starts no task, and the list keeps its contents.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                loadTask = new WinHistoryLoadTask(this, uid, token);
                loadTask.setCallback(loadListener);
                loadTask.setPage(page);
                loadTask.execute(new Integer[0]);
            }
        }
    }

    void showWinDetail(String orderId) {
        GameResult data = (GameResult) winMap.get(orderId);
        if (data != null && data.gameInfo != null) {
            Intent intent;
            // When AppPreferences says the tip is due for this order, the tips screen opens and
            // the order is recorded as shown; otherwise the prize-showing screen opens.
            boolean show = AppPreferences.shouldShowTip(this, orderId);
            if (show) {
                intent = new Intent(this, MyShowTipsActivity.class);
                AppPreferences.addTipShown(this, orderId);
            } else {
                intent = new Intent(this, ShowPrizeActivity.class);
            }
            // Both target screens receive the goods id and term under the ShowPrizeActivity keys.
            int term = data.gameInfo.term;
            intent.putExtra("ShowPrizeActivity.KEY_GOODS_ID", data.gameInfo.gid);
            intent.putExtra("ShowPrizeActivity.KEY_GOODS_TERM", term);
            startActivity(intent);
        } else {
            // An order with no record or no gameInfo falls back to sharing the app and logging the
            // share click.
            ShareHelper.shareApp(this, "UserWinHistoryActivity");
            AnalyticsEvents.logShareClick(this, "UserWinHistoryActivity");
        }
    }

    final void updateInfoStatus(String orderId, int infoStatus) {
        GameResult data = (GameResult) winMap.get(orderId);
        if (data != null) {
            // Changes the record in place, then asks the adapter to redraw.
            data.myOrder.orderStatus = infoStatus;
            adapter.notifyDataSetChanged();
        }
    }

    final void openReceiverInfo(String activityId, String orderId, String goodsImage, int infoStatus) {
        Intent i = new Intent();
        i.setClass(this, ReceiverInfoShowActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("activity_id", activityId);
        i.putExtra("info_status", infoStatus);
        i.putExtra("goods_image", goodsImage);
        startActivity(i);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.win_history));
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.content_list);
        adapter = new WinHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new WinHistoryRefreshListener(this));
        // Must run before setEmptyView so emptyView is not null.
        initEmptyView();
        listView.setEmptyView(emptyView);
    }

    final void openReceiverManage(String orderId) {
        Intent i = new Intent();
        i.putExtra("order_id", orderId);
        // The manage screen returns as request 111, which onActivityResult turns into a status
        // update.
        i.putExtra("action_type", 2);
        i.setClass(this, ReceiverInfoManageActivity.class);
        startActivityForResult(i, 111);
    }

    private void initEmptyView() {
        emptyView = (ExceptionView) findViewById(R.id.emptyView);
        emptyView.setSuggestType(SuggestType.FOR_WIN_RECORED);
        emptyView.setEmptyListener(new WinHistoryEmptyListener(this));
    }

    final void confirmReceipt(String activityId) {
        // The outcome goes to WinHistoryOperationCallback, which is built with the same activity
        // id.
        UserManager.getInstance().confirmOrder(this, activityId, new WinHistoryOperationCallback(this, activityId));
    }

    final void confirmReceiptDialog(String activityId) {
        MessageDialog confirmDialog = new MessageDialog(this);
        confirmDialog.setMessageRes(R.string.confirm_receipt_message);
        // The labels sit opposite the actions: the positive button reads cancel and gets
        // DialogDismissListener, while the negative button reads ok and gets DialogConfirmListener
        // with the activity id.
        confirmDialog.setPositiveTextRes(R.string.cancel);
        confirmDialog.setNegativeTextRes(R.string.ok);
        confirmDialog.setPositiveListener(new DialogDismissListener(this, confirmDialog));
        confirmDialog.setNegativeListener(new DialogConfirmListener(this, activityId, confirmDialog));
        confirmDialog.show();
    }

    final void showWinGoodsDialog(String activityId) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.show_win_goods);
        dialog.setPositiveTextRes(R.string.cancel);
        // As in the receipt dialog, the negative button carries the action: it reads show_label
        // and its listener gets the activity id.
        dialog.setNegativeTextRes(R.string.show_label);
        dialog.setPositiveListener(new DialogCancelListener(this, dialog));
        dialog.setNegativeListener(new DialogDeleteListener(this, dialog, activityId));
        dialog.show();
        // Logged after show, so it counts only dialogs that were actually displayed.
        AnalyticsEvents.logShowShareDialogShow(this);
    }

    // 111: receiver info edited, 255: login; result 4081 means the user logged in to see win records
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing info_status extra falls back to 4. A missing order id is looked up as
                // null and is ignored if winMap has no such key.
                int status = data.getIntExtra("info_status", 4);
                String orderId = data.getStringExtra("order_id");
                updateInfoStatus(orderId, status);
            }
        } else if (requestCode == 255) {
            if (resultCode == 4081) {
                loadWinHistory(1);
            } else {
                // Any other login result opens MainActivity with extra_index 255, and this screen
                // stays open.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("extra_index", 255);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v instanceof WinHistoryItemView) {
            // Only the game id is copied into a new Lottery, which the detail screen receives as
            // its data extra.
            GameResult data = ((WinHistoryItemView) v).getData();
            if (data != null) {
                Intent intent = new Intent(this, LuckyItemDetailActivity.class);
                Lottery lottery = new Lottery();
                lottery.id = data.gameInfo.id;
                intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_win_history);
        initViews();
        checkLoginAndLoad();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished load before the activity is torn down.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause here pair with page start and resume in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
