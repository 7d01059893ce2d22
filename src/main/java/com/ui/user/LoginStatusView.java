/*
 * Renders a user header and sends taps on it to other screens. refreshUser reads the stored user
 * and switches between the login container and the profile, level and avatar views. When a user
 * exists, it binds the avatar, nickname, ID, highlighted balance and level. refreshBadge shows or
 * hides the message badge from NotificationManager2's flag. Observer callbacks do no UI work
 * themselves; they post numbered messages to a Handler on the main looper.
 */
package com.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.NotificationManager2;
import com.tallatix.pay.ChargeActivity;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.observable.LaunchNotifier;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.shop.level.LevelIconUtils;
import com.lorsalin.shop.rebate.RebateQRCodeActivity;
import com.ui.activity.MessageActivity;
import com.ui.activity.SettingActivity;
import com.util.ActivityStarter;
import com.util.ColorSpanHelper;
import com.util.ImageLoader;
import com.util.PriceFormatter;

import java.util.Observable;
import java.util.Observer;

/**
 * A header that shows either a login prompt or the user's profile, depending on whether
 * UserStorage holds a user. It observes UserManager while attached and LaunchNotifier from
 * construction until detach, and again whenever it is attached.
 */
public class LoginStatusView extends LinearLayout implements View.OnClickListener, Observer {
	private ImageView avatarView;
	private View profileLayout;
	private TextView nicknameView;
	private TextView balanceView;
	private TextView rechargeView;
	private TextView levelValueView;
	private ImageView levelIconView;
	private View levelContainer;
	private View qrcodeView;
	private View settingsView;
	private View myMessageView;
	private View myBadgeView;

	private View loginContainer;
	private View registerButton;
	private View loginButton;
	/**
	 * Set only by refreshUser and read by onClick to choose where an avatar tap goes; it stays
	 * false until the first refresh.
	 */
	private boolean loggedIn = false;

	public LoginStatusView(Context context) {
		this(context, null);
	}

	public LoginStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers such as handler run as soon as super returns, so they are ready
		// before initViews.
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflates with this LinearLayout as the parent, so the layout's views become its children
		// and the findViewById calls below find them.
		inflate(context, R.layout.login_status, this);
		avatarView = (ImageView) findViewById(R.id.avatar_login);
		avatarView.setOnClickListener(this);
		profileLayout = findViewById(R.id.profile_layout);
		profileLayout.setOnClickListener(this);
		nicknameView = (TextView) findViewById(R.id.nickname);
		balanceView = (TextView) findViewById(R.id.banace);
		rechargeView = (TextView) findViewById(R.id.recharge);
		rechargeView.setOnClickListener(this);
		rechargeView.setText(
				getResources().getString(R.string.recharge)
		);
		avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
		qrcodeView = findViewById(R.id.qrcode);
		qrcodeView.setOnClickListener(this);
		settingsView = findViewById(R.id.settings);
		settingsView.setOnClickListener(this);
		myMessageView = findViewById(R.id.my_message);
		myMessageView.setOnClickListener(this);
		myBadgeView = findViewById(R.id.my_badge);

		loginContainer = findViewById(R.id.login_container);
		loginContainer.setOnClickListener(this);
		loginButton = findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		registerButton = findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);

		levelContainer = findViewById(R.id.level_container);
		levelIconView = (ImageView) findViewById(R.id.level_icon);
		levelValueView = (TextView) findViewById(R.id.level_value);

		((LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class)).addObserver(this);

		// Sets the badge once at construction, so it is correct before any notification arrives.
		refreshBadge();
	}

	private void bindUser(UserInfo userInfo) {
		UserManager userManager = UserManager.getInstance();
		userManager.showAvatar(avatarView, userInfo);
		userManager.showNickname(nicknameView, userInfo);
		TextView idView = (TextView) findViewById(R.id.id);
		// Formats userId with %s, so it prints through its string form whatever its type.
		idView.setText(String.format("ID: %s", userInfo.userId));
		String valueStr = PriceFormatter.format(userInfo.balance);
		// The formatted price is located inside the balance sentence and coloured; highlightText
		// receives the whole sentence, that substring and the colour.
		SpannableString spannableString = ColorSpanHelper.highlightText(
				String.format(getResources().getString(R.string.balance), valueStr), valueStr, getResources().getColor(R.color.text_highlight_color));
		balanceView.setText(spannableString);
		//bind level
		ImageLoader.loadImage(getContext(), levelIconView, userInfo.levelIcon, LevelIconUtils.getLevelIcon(getContext(), userInfo.level));
		levelValueView.setText(userInfo.levelName);
	}

	final void refreshBadge() {
		if (NotificationManager2.getInstance().getBadgeFlag(getContext())) {
			myBadgeView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
			// when the badge toggles.
			myBadgeView.setVisibility(View.INVISIBLE);
		}
	}

	final void refreshUser() {
		UserInfo userInfo = UserStorage.getUser(getContext());
		// No stored user means logged out: the login container shows, and the profile, level and
		// avatar views hide. The avatar is reset to the default so an earlier user's picture is
		// not left behind.
		if (userInfo == null) {
			loggedIn = false;
			loginContainer.setVisibility(View.VISIBLE);
			profileLayout.setVisibility(View.GONE);
			levelContainer.setVisibility(View.GONE);
			avatarView.setVisibility(View.INVISIBLE);
			avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
		} else {
			loggedIn = true;
			loginContainer.setVisibility(View.GONE);
			levelContainer.setVisibility(View.VISIBLE);
			avatarView.setVisibility(View.VISIBLE);
			profileLayout.setVisibility(View.VISIBLE);

			bindUser(userInfo);
		}
	}

	void startCharge() {
		Intent intent = new Intent(getContext(), ChargeActivity.class);
		getContext().startActivity(intent);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Refreshes before registering, so the header is current on attach even if no notification
		// follows.
		refreshUser();
		UserManager.getInstance().addObserver(this);
		((LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class)).addObserver(this);
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		if (avatarView == v) {
			if (loggedIn) {
				ActivityStarter.startActivity(context, UserInfoActivity.class);
			} else {
				ActivityStarter.startActivity(context, LoginActivity.class);
			}
		} else if (loginContainer == v || v == loginButton) {
			ActivityStarter.startActivity(context, LoginActivity.class);
		} else if (rechargeView == v) {
			startCharge();
		} else if (profileLayout == v) {
			ActivityStarter.startActivity(context, UserInfoActivity.class);
		} else if (qrcodeView == v) {
			ActivityStarter.startActivity(context,
					RebateQRCodeActivity.class);
		} else if (settingsView == v) {
			ActivityStarter.startActivity(context, SettingActivity.class);
		} else if (myMessageView == v) {
			ActivityStarter.startActivity(context, MessageActivity.class);
		} else if (registerButton == v) {
			ActivityStarter.startActivity(context, RegisterActivity.class);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		UserManager.getInstance().deleteObserver(this);
		((LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class)).deleteObserver(this);
	}

	/**
	 * Bound to the main looper, so messages sent from update, which may run on another thread, are
	 * handled on the UI thread.
	 */
	private Handler handler = new LoginStatusHandler(this, getContext().getMainLooper());

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof UserManager) {
			// UserManager changes send message 1 at once, while LaunchNotifier sends message 2
			// after 500 ms; any other observable is ignored.
			handler.sendEmptyMessage(1);
		} else if (observable instanceof LaunchNotifier) {
			handler.sendEmptyMessageDelayed(2, 500);
		}
	}
}
