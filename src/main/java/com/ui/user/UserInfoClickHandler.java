/*
 * Routes the avatar picker's two choices to UserInfoActivity: taking a photo or picking one from
 * the gallery.
 */
package com.ui.user;

class UserInfoClickHandler implements AvatarPickerListener
{
	final UserInfoActivity activity;

	UserInfoClickHandler(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTakePhoto()
	{
		activity.takePhoto();
	}

	@Override
	public void onChoosePhoto()
	{
		activity.pickFromGallery();
	}
}
