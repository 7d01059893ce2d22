package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
        setContentView(buildViews());
        reload();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("Back");
        back.setPadding(dp(12), dp(8), dp(12), dp(8));
        back.setOnClickListener(new UserShowDetailBackListener(this));
        titleBar.addView(back);
        TextView title = new TextView(this);
        title.setText(R.string.title_show_main_title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView share = new ImageView(this);
        share.setImageResource(R.drawable.show_share);
        share.setPadding(dp(12), dp(8), dp(12), dp(8));
        share.setOnClickListener(new UserShowDetailShareListener(this));
        titleBar.addView(share);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout frame = new FrameLayout(this);
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        contentView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(12), dp(12), dp(12), dp(12));
        contentView.addView(content);
        frame.addView(contentView);

        LinearLayout winner = new LinearLayout(this);
        winner.setOrientation(LinearLayout.HORIZONTAL);
        winner.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(this);
        winner.addView(avatarView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        nickView = new TextView(this);
        nickView.setPadding(dp(8), 0, 0, 0);
        nickView.setTextColor(getResources().getColor(R.color.text_blue_color));
        winner.addView(nickView);
        winnerLayout = winner;
        content.addView(winner);

        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(0, dp(8), 0, dp(4));
        content.addView(titleView);
        textView = new TextView(this);
        content.addView(textView);
        imagesLayout = new LinearLayout(this);
        imagesLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(imagesLayout);
        goodsView = new TextView(this);
        goodsView.setPadding(0, dp(8), 0, dp(8));
        goodsView.setTextColor(getResources().getColor(R.color.text_gray_color));
        content.addView(goodsView);

        emptyView = new ExceptionView(this);
        emptyView.setCallback(new UserShowDetailDialogCallback(this));
        emptyView.setMessage(R.string.show_comment_failed_des);
        emptyView.setButtonText(R.string.reload_quickly);
        frame.addView(emptyView);
        return root;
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
