/*
 * Callback a host implements to learn which avatar source the user picked.
 */
package com.ui.user;

public interface AvatarPickerListener {
    void onTakePhoto();
    void onChoosePhoto();
}
