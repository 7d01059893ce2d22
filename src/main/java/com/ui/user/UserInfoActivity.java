/*
 * Profile screen for the current user: it changes the avatar, nickname and phone, logs out, and
 * opens the rebate, invitation and level pages. It observes UserManager. onCreate fills the views
 * once through update and then registers, and each later notification posts a UserInfoRefreshTask.
 * An avatar change runs as a chain of activity results: a gallery pick or camera capture, then a
 * square crop written to a new file, then AvatarUploadTask2 uploads that file. photoUri carries
 * the file between these steps.
 */
package com.ui.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.level.MyLevelActivity;
import com.lorsalin.shop.rebate.RebateQRCodeActivity;
import com.ui.browser.BrowserUtil;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.ActivityStarter;
import com.util.FileUtils;
import com.util.UiHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class UserInfoActivity extends Activity implements View.OnClickListener, Observer {

    private static final String TAG = UserInfoActivity.class.getSimpleName();
    private TextView titleView;
    private View backButton;
    ImageView avatarView;
    private View avatarContainer;
    private TextView avatarTipsView;
    private TextView idLabelView;
    TextView idValueView;
    private TextView nickNameLabelView;
    TextView nickNameValueView;
    private View nickNameContainer;
    private TextView phoneLabelView;
    TextView phoneValueView;
    private View phoneContainer;
    private View logoutButton;
    private View rebateQrcodeView;
    private TextView rebateTipsView;
    TextView invitationCodeValueView;
    View invitationCodeContainer;
    View invitationArrowView;
    ImageView levelIconView;
    TextView levelValueView;
    /**
     * Target file of the pending camera or crop step. It is reset to null before a gallery pick or
     * photo, replaced by createPhotoUri, and read back in onActivityResult.
     */
    private Uri photoUri;

    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.user_info_title);
        avatarTipsView = (TextView) findViewById(R.id.avatar_tips);
        avatarTipsView.setText(R.string.avatar_tips);

        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarContainer = findViewById(R.id.avatar_container);
        avatarContainer.setOnClickListener(this);
        idLabelView = (TextView) findViewById(R.id.id);
        idLabelView.setText(getString(R.string.rebate_id));

        idValueView = (TextView) findViewById(R.id.id_value);
        nickNameLabelView = (TextView) findViewById(R.id.nick_name);
        nickNameLabelView.setText(R.string.nickname);
        nickNameValueView = (TextView) findViewById(R.id.nick_name_value);
        nickNameContainer = findViewById(R.id.nick_name_container);
        nickNameContainer.setOnClickListener(this);
        phoneLabelView = (TextView) findViewById(R.id.phone_number_tips);
        phoneLabelView.setText(R.string.phone_number);
        phoneValueView = (TextView) findViewById(R.id.phone_number_value);
        phoneContainer = findViewById(R.id.phone_container);
        phoneContainer.setOnClickListener(this);
        logoutButton = findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(this);

        avatarView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));

        rebateTipsView = (TextView) findViewById(R.id.rebate_qrcode_tips);
        // The title string is parsed as HTML, so any tags in it render as styling.
        rebateTipsView.setText(Html.fromHtml(getString(R.string.rebate_qrcode_title)));
        rebateQrcodeView = findViewById(R.id.rebate_qrcode);
        rebateQrcodeView.setOnClickListener(this);

        invitationCodeValueView = (TextView) findViewById(R.id.invitation_code_value);
        invitationCodeContainer = findViewById(R.id.invitation_code_container);
        invitationArrowView = findViewById(R.id.invitation_arrow);

        levelIconView = (ImageView) findViewById(R.id.level_icon);
        levelIconView.setOnClickListener(this);
        levelValueView = (TextView) findViewById(R.id.level_value);
        levelValueView.setOnClickListener(this);
    }

    /**
     * Asks a crop app for a 1:1 image scaled to 280 by 280 pixels, written to a new file from
     * createPhotoUri; the result returns as request 300. The input URI is a parameter read before
     * createPhotoUri replaces photoUri, so on the camera path the captured file is still the input
     * while photoUri moves to the crop output.
     */
    private void cropImage(Uri inputUri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 280);
            intent.putExtra("outputY", 280);
            Uri outUri = createPhotoUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            startActivityForResult(intent, 300);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private void showLogoutDialog() {
        MessageDialog logoutDialog = new MessageDialog(this);
        logoutDialog.setMessageRes(R.string.user_loginout_tips);
        logoutDialog.setPositiveTextRes(R.string.user_loginout_tips_yes);
        logoutDialog.setNegativeTextRes(R.string.user_loginout_tips_no);
        logoutDialog.setPositiveListener(new UserInfoResetDialogListener(this, logoutDialog));
        logoutDialog.setNegativeListener(new UserInfoClearListener(this, logoutDialog));
        logoutDialog.show();
    }

    final void logout() {
        // UserInfoSignOffCallback receives the outcome of the logout request.
        UserManager.getInstance().logoutWithCallback(this, new UserInfoSignOffCallback(this));
    }

    private void showAvatarChooser() {
        AvatarPickerDialog chooser = new AvatarPickerDialog(this);
        chooser.setListener(new UserInfoClickHandler(this));
        chooser.show();
    }

    final void takePhoto() {
        // Cleared first, so an earlier file is not reused if no camera app is found below.
        photoUri = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take a picture. The check avoids
        // ActivityNotFoundException, and in that case nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            Uri outUri = createPhotoUri();
            // With EXTRA_OUTPUT set, the camera writes the image to this file and the result
            // intent may carry no data, which is why request 200 reads photoUri.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            startActivityForResult(takePictureIntent, 200);
        }
    }

    private Uri createPhotoUri() {
        // App-specific external pictures directory. The name is the current time in milliseconds
        // plus .jpg, so each call gets a new file unless two calls fall in the same millisecond.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileUtils.prepare(file);
        photoUri = Uri.fromFile(file);
        return photoUri;
    }

    final void pickFromGallery() {
        try {
            // The gallery result brings its own URI, so no file is prepared here; cropImage
            // creates the output file later.
            photoUri = null;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    // 100: picked from gallery, 200: taken with camera, 300: cropped result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, match no branch and change
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // A pick without a data URI is dropped; a picked image is always cropped before it
                // is uploaded.
                cropImage(uri);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            if (photoUri != null) {
                cropImage(photoUri);
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            if (photoUri != null) {
                // photoUri now names the crop output file created in cropImage.
                AvatarUploadTask2 task = new AvatarUploadTask2(this, photoUri);
                task.execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews.
        if (v == avatarContainer) {
            showAvatarChooser();
        } else if (v == nickNameContainer) {
            Intent intent = new Intent(this, ModifyNameActivity.class);
            startActivity(intent);
        } else if (v == phoneContainer) {
            Intent intent = new Intent(this, ModifyPhoneActivity.class);
            startActivity(intent);
        } else if (v == backButton) {
            finish();
        } else if (v == logoutButton) {
            showLogoutDialog();
        } else if (v == rebateQrcodeView) {
            Intent intent = new Intent(this, RebateQRCodeActivity.class);
            startActivity(intent);
        } else if (v == invitationCodeContainer) {
            String url = "http://www.shop.example/user/fill_invited_code";
            // Opens the invitation-code page through BrowserUtil with a localized title.
            String title = getString(R.string.invitation_code_edit_title);
            BrowserUtil.openUrl(this, url, title);
        } else if (v == levelIconView || v == levelValueView) {
            ActivityStarter.startActivity(this, MyLevelActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        initViews();
        // Called directly with nulls to fill the views before any notification arrives; update
        // ignores both arguments.
        update(null, null);
        UserManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Deregistered before super.onDestroy. Observable keeps a strong reference, so without
        // this call the finished activity would stay alive and keep receiving updates.
        UserManager.getInstance().deleteObserver(this);
        super.onDestroy();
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

    @Override
    public void update(Observable observable, Object data) {
        // No view is touched here: each notification hands a new UserInfoRefreshTask to
        // UiHelper.post.
        UiHelper.post(new UserInfoRefreshTask(this));
    }
}
