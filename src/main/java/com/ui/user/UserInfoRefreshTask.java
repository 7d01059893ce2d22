/*
 * Fills the user info screen from the stored user: avatar, id, phone, nickname, invitation code,
 * level name and level icon. When no user is stored, the screen finishes instead.
 */
package com.ui.user;

import android.text.TextUtils;
import android.view.View;

import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.level.LevelIconUtils;
import com.util.ImageLoader;

class UserInfoRefreshTask implements Runnable
{
	final UserInfoActivity activity;

	UserInfoRefreshTask(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		UserInfo user = UserStorage.getUser(activity);
		if (user == null)
		{
			// Without a stored user there is nothing to show, so the screen closes before any view
			// is touched.
			activity.finish();
			return;
		}
		UserManager userManager = UserManager.getInstance();
		userManager.showAvatar(activity.avatarView, user);
		activity.idValueView.setText(String.valueOf(user.userId));
		activity.phoneValueView.setText(user.phone);
		userManager.showNickname(activity.nickNameValueView, user);
		// While there is no inviter, the row shows a hint, responds to clicks and shows its arrow.
		// Once an inviter is set, the row shows the code, stops responding to clicks and hides the
		// arrow.
		if (TextUtils.isEmpty(user.inviterId))
		{
			activity.invitationCodeValueView.setText(activity
					.getString(R.string.invitation_code_tips));
			activity.invitationCodeContainer.setOnClickListener(activity);
			activity.invitationArrowView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.invitationCodeValueView.setText(user.inviterId);
			activity.invitationCodeContainer.setOnClickListener(null);
			activity.invitationArrowView.setVisibility(View.GONE);
		}
		activity.levelValueView.setText(user.levelName);
		// Passes an icon chosen by user.level from LevelIconUtils together with user.levelIcon.
		ImageLoader.loadImage(activity, activity.levelIconView, user.levelIcon,
				LevelIconUtils.getLevelIcon(activity, user.level));
	}
}
