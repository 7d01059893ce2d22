package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.shop.lottery.order.LotteryItem;
import com.ui.view.ExceptionView;
import com.ui.view.user.PrizeTipsView;
import com.util.ImageLoader;
import com.util.UiHelper;

/**
 * One prize show: the winner (opens the winner's page), the show's title, text and photos, the
 * goods and round it is for (opens the goods), and a share button. Opened with the show id under
 * "KEY_SHOW_ID"; without one the signed-in user's newest approved show is shown. The owner of the show also gets the show tips in a popup.
 */
public class UserShowDetailActivity extends Activity {
    long showId;
    boolean showNewest;
    String userId;
    String userName;
    /** The show's first photo, shown with a share. */
    String imageUrl;
    /** The goods' price; 0 is a free goods. */
    int privacyLevel;
    boolean isOwner;

    private LotteryItem item;
    private UserShowDetailLoadTask loadTask;
    private ExceptionView emptyView;
    private ScrollView contentView;
    private ImageView avatarView;
    private TextView nickView;
    private TextView titleView;
    private TextView textView;
    private LinearLayout imagesLayout;
    private TextView goodsView;
    private View winnerLayout;
    private PopupWindow tipsPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            showId = intent.getLongExtra("KEY_SHOW_ID", 0L);
        }
        // Opened without a show id, the screen shows the user's newest approved show.
        showNewest = showId <= 0;
        setContentView(R.layout.activity_user_show_detail);
        initViews();
        reload();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_show_main_title);
        findViewById(R.id.back).setOnClickListener(new UserShowDetailBackListener(this));
        findViewById(R.id.share_image).setOnClickListener(new UserShowDetailShareListener(this));

        contentView = (ScrollView) findViewById(R.id.content_view);
        winnerLayout = findViewById(R.id.winner_layout);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nickView = (TextView) findViewById(R.id.nick_name);
        titleView = (TextView) findViewById(R.id.detail_title);
        textView = (TextView) findViewById(R.id.detail_content);
        imagesLayout = (LinearLayout) findViewById(R.id.image_layout);
        goodsView = (TextView) findViewById(R.id.goods_name);

        emptyView = (ExceptionView) findViewById(R.id.empty_view);
        emptyView.setCallback(new UserShowDetailDialogCallback(this));
        emptyView.setMessage(R.string.show_comment_failed_des);
        emptyView.setButtonText(R.string.reload_quickly);
    }

    /**
     * Loads the show again, with the spinner over the content.
     */
    final void reload() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        loadTask = new UserShowDetailLoadTask(this);
        loadTask.execute();
    }

    /**
     * Shows the loaded show; null (not found, no network) leaves the empty view with its reload
     * button.
     */
    final void bindItem(LotteryItem item) {
        if (isFinishing()) {
            return;
        }
        this.item = item;
        if (item == null) {
            emptyView.showEmpty();
            return;
        }
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        showId = item.id;
        userId = item.winnerUid;
        userName = item.winnerNick;
        imageUrl = item.images != null && item.images.length > 0 ? item.images[0] : item.goodsCover;
        privacyLevel = item.price;
        Session session = UserStorage.getSession(this);
        isOwner = session != null && !TextUtils.isEmpty(userId) && userId.equals(session.getUserId());

        ImageLoader.loadAvatar(this, avatarView, item.winnerAvatar);
        nickView.setText(item.winnerNick);
        winnerLayout.setOnClickListener(new UserShowDetailCenterListener(this, item));
        titleView.setText(item.title);
        textView.setText(item.content);
        imagesLayout.removeAllViews();
        if (item.images != null) {
            for (String url : item.images) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setPadding(0, dp(4), 0, dp(4));
                imagesLayout.addView(image, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.loadImage(this, image, url);
            }
        }
        goodsView.setText(getString(R.string.winner_view_term_prefix, item.term) + " " + item.goodsName);
        goodsView.setOnClickListener(new UserShowDetailItemListener(this, item));
        if (isOwner) {
            // The popup needs the window in place, so it is shown after this pass.
            UiHelper.post(new UserShowDetailRefreshRunnable(this));
        }
    }

    /**
     * Shows the show tips above the content once, for the owner of the show.
     */
    final void refresh() {
        if (isFinishing() || item == null || tipsPopup != null || contentView.getWindowToken() == null) {
            return;
        }
        PrizeTipsView tips = new PrizeTipsView(this);
        tipsPopup = new PopupWindow(tips, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tips.setCloseClickListener(new UserShowDetailPopupCallback(this, tipsPopup));
        tipsPopup.showAsDropDown(contentView, 0, -contentView.getHeight());
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (tipsPopup != null) {
            tipsPopup.dismiss();
        }
        super.onDestroy();
    }
}
