/*
 * Collects up to five photos and a text for a prize show, then posts them. onCreate reads the
 * prize ids and an optional earlier show, builds the views and starts the background work;
 * onPrizeLoaded later fills any empty fields from a LotteryItem. Photos from the camera or gallery
 * come back through onActivityResult. uploadPrize starts an UploadTask, which sends the new photos
 * to ShowPrizeStore, posts the show through ShopApi and reports to a ShowPrizeCallback.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.data.repository.StringPair;
import com.prize.ShowPrizeCallback;
import com.prize.ShowPrizeImage;
import com.shop.lottery.order.LotteryItem;
import com.ui.user.AvatarPickerDialog;
import com.ui.view.MessageDialog;
import com.upload.ShowPrizeStore;
import com.util.BitmapUtils;
import com.util.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a show of a won prize: up to five photos (camera or gallery) and a text. Opened with the
 * goods id and term of the prize ("ShowPrizeActivity.KEY_GOODS_ID" / "KEY_GOODS_TERM", ints) and,
 * for a show to be redone, the old show ("ShowPrizeActivity.KEY_SHOW_DETAIL"). On success the
 * result is 65281.
 */
public class ShowPrizeActivity extends Activity implements View.OnClickListener {
    /** Goods id and term of the prize; -1 when not given. */
    long showId = -1;
    long itemId = -1;
    LotteryItem prizeItem;
    /**
     * Grid entries are ShowPrizeImage objects, kept to five by onClick and onPrizeLoaded. An entry
     * with a uri is a new local photo; an entry with only a url was posted before.
     */
    List images = new ArrayList();
    /** The photos picked here, whose local copies go once the show is posted. */
    List selectedImages = new ArrayList();
    ShowPrizeGridAdapter adapter;
    GridView gridView;
    View prizeTab;

    private TextView prizeText;
    private EditText contentEdit;
    private Button submitButton;
    /**
     * This is the file form of the camera's output. It is kept here because a capture written to
     * EXTRA_OUTPUT can come back without data.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If there is no intent, both ids stay at -1 and prizeItem stays null, and UploadTask then
        // refuses to post.
        if (intent != null) {
            showId = intent.getIntExtra("ShowPrizeActivity.KEY_GOODS_ID", -1);
            itemId = intent.getIntExtra("ShowPrizeActivity.KEY_GOODS_TERM", -1);
            Object detail = intent.getSerializableExtra("ShowPrizeActivity.KEY_SHOW_DETAIL");
            if (detail instanceof LotteryItem) {
                prizeItem = (LotteryItem) detail;
            }
        }
        setContentView(R.layout.activity_show_prize);
        // Views are set up before any posted or background work starts, so onPrizeLoaded finds
        // prizeText, contentEdit and adapter in place.
        initViews();
        UiHelper.post(new ShowPrizeSelectRunnable(this));
        new ShowPrizeLoadTask(this).execute();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.show_prize);
        // The title-bar back goes through the same check as the hardware back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLeave();
            }
        });

        prizeText = (TextView) findViewById(R.id.goods_name);
        prizeTab = prizeText;
        TextView instruction = (TextView) findViewById(R.id.instruction);
        instruction.setText(Html.fromHtml(getString(R.string.user_show_instruction)));
        contentEdit = (EditText) findViewById(R.id.content_edit);

        gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new ShowPrizeGridAdapter(this);
        // On a screen 1080 pixels wide, the height set below is 1080 * 2 / 3 = 720 px.
        gridView.setAdapter(adapter);
        // Two rows of cells at most; the grid sits in a scroll view, so it gets a fixed height.
        gridView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 2 / 3;

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Shows what the prize is; a show that was turned down comes back with its text and photos
     * for another try.
     */
    final void onPrizeLoaded(LotteryItem item) {
        // A result that arrives while the screen is closing is dropped.
        if (item == null || isFinishing()) {
            return;
        }
        prizeText.setText(getString(R.string.winner_view_term_prefix, item.term) + " " + item.goodsName);
        // Text and photos are filled in only when still empty, so anything the user has already
        // typed or picked is kept.
        if (contentEdit.getText().length() == 0 && !TextUtils.isEmpty(item.content)) {
            contentEdit.setText(item.content);
        }
        if (images.isEmpty() && item.images != null) {
            for (String url : item.images) {
                // Blank urls are skipped and the cap is five: from seven urls with one blank, the
                // first five non-blank ones become entries. None of these has a uri, which
                // UploadTask reads as already stored.
                if (!TextUtils.isEmpty(url) && images.size() < 5) {
                    ShowPrizeImage image = new ShowPrizeImage();
                    image.url = url;
                    images.add(image);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The add cell opens the photo source picker; a photo's delete button drops that photo.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            confirmUpload();
            return;
        }
        // A delete button carries its ShowPrizeImage as tag. Any other view that reaches here is
        // the add cell, which does nothing once five photos are in.
        Object tag = v.getTag();
        if (tag instanceof ShowPrizeImage) {
            images.remove(tag);
            adapter.notifyDataSetChanged();
        } else if (images.size() < 5) {
            AvatarPickerDialog dialog = new AvatarPickerDialog(this);
            dialog.setListener(new ShowPrizeLoginCallback(this));
            dialog.show();
        }
    }

    private void confirmUpload() {
        // A photo and a non-blank text are both required; the toast shows the same instruction as
        // the screen.
        if (images.isEmpty() || contentEdit.getText().toString().trim().length() == 0) {
            android.widget.Toast.makeText(this, Html.fromHtml(getString(R.string.user_show_instruction)),
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is sent here; what happens next depends on the listeners given to this dialog.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(Html.fromHtml(getString(R.string.show_win_goods)));
        dialog.setPositiveTextRes(R.string.ok);
        dialog.setPositiveListener(new ShowPrizeActionListener(this, dialog));
        dialog.setNegativeTextRes(R.string.cancel);
        dialog.setNegativeListener(new ShowPrizeDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Leaving with a text or photos asks first.
     */
    private void confirmLeave() {
        // Unlike confirmUpload, this does not trim the text, so spaces alone count as input and
        // bring up the dialog.
        if (images.isEmpty() && contentEdit.getText().length() == 0) {
            finish();
            return;
        }
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.show_win_goods);
        dialog.setPositiveTextRes(R.string.user_pay_quit_tips_yes);
        dialog.setPositiveListener(new ShowPrizeCloseFinishListener(this, dialog));
        dialog.setNegativeTextRes(R.string.show_label);
        dialog.setNegativeListener(new ShowPrizeCloseListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
            // Returning true consumes the key, so the default back handling, which would close the
            // screen, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the photo, nothing happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Each capture gets its own file in the app's private files directory, named by the
            // current time.
            File file = new File(getFilesDir(), "show_" + System.currentTimeMillis() + ".jpg");
            photoUri = Uri.fromFile(file);
            // The camera app gets a FileProvider content uri with read and write grants, while
            // photoUri keeps the plain file uri for this screen.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.as.treasure.snatch.shop.fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 200);
        }
    }

    final void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Request code 100 marks a gallery pick, whose uri comes back in the result data; 200
            // marks a camera capture.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        if (requestCode == 100 && data != null) {
            uri = data.getData();
        } else if (requestCode == 200) {
            uri = photoUri;
        }
        if (uri != null) {
            new ShowPrizeImageLoadTask(this, uri).execute();
        }
    }

    /**
     * Uploads the new photos to the image store, then posts the show with their keys.
     */
    final void uploadPrize() {
        // Only photos with a local uri are recorded. The contains check keeps a second attempt
        // from adding them twice.
        for (Object image : images) {
            if (((ShowPrizeImage) image).uri != null && !selectedImages.contains(image)) {
                selectedImages.add(image);
            }
        }
        new UploadTask(this, contentEdit.getText().toString().trim(), new ShowPrizeUploadCallback(this)).execute();
    }

    static class UploadTask extends AsyncTask<Void, Void, Boolean> {
        final ShowPrizeActivity activity;
        final String content;
        final ShowPrizeCallback callback;
        final List photos;
        final LotteryItem prize;

        UploadTask(ShowPrizeActivity activity, String content, ShowPrizeCallback callback) {
            this.activity = activity;
            this.content = content;
            this.callback = callback;
            // The list is copied on the UI thread when the task is built, so changes to images
            // during the upload do not change what is sent.
            this.photos = new ArrayList(activity.images);
            this.prize = activity.prizeItem;
        }

        @Override
        protected void onPreExecute() {
            callback.onUploadStart();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Session session = UserStorage.getSession(activity);
            // Without a session, a prize or its activityId, nothing is posted and the callback
            // gets a failure.
            if (session == null || prize == null || TextUtils.isEmpty(prize.activityId)) {
                return false;
            }
            StringPair token = null;
            List keys = new ArrayList();
            for (int i = 0; i < photos.size(); i++) {
                ShowPrizeImage image = (ShowPrizeImage) photos.get(i);
                if (image.uri == null) {
                    // Already in the store from the earlier try.
                    keys.add(image.url);
                    continue;
                }
                // The upload token is fetched once, and only when at least one photo is new. A
                // show made only of stored photos needs no token.
                if (token == null) {
                    token = ShowPrizeStore.getUploadToken(session);
                    if (token == null) {
                        return false;
                    }
                }
                // Photos are scaled to fit 800 by 800 before upload. When decoding returns null,
                // the entry's own bitmap is used.
                Bitmap bitmap = BitmapUtils.decodeThumbnailFromUri(activity, image.uri, 800, 800);
                byte[] bytes = BitmapUtils.bitmapToBytes(bitmap != null ? bitmap : image.bitmap, 80);
                // The index keeps keys apart when photos are sent in the same millisecond: user
                // 42's third photo gives shows/42_<millis>_2.jpg.
                String key = String.format("shows/%s_%s_%s.jpg", session.getUserId(), System.currentTimeMillis(), i);
                // One failed upload stops the whole post, including any photos already sent.
                if (!ShowPrizeStore.getInstance().uploadNow(token.name, bytes, key)) {
                    return false;
                }
                keys.add(key);
            }
            // Each loop pass either adds a key or returns, so the list is empty here only when
            // there were no photos.
            if (keys.isEmpty()) {
                return false;
            }
            long topicId;
            try {
                // The show is posted under the prize's activityId read as a number. A non-numeric
                // id makes the post fail.
                topicId = Long.parseLong(prize.activityId);
            } catch (NumberFormatException e) {
                return false;
            }
            // The goods name goes as the post's title, with the trimmed text and the keys in grid
            // order.
            ApiResponse resp = ShopApi.submitPost(session.getUserId(), session.getToken(), topicId,
                    prize.goodsName, content, keys);
            return resp.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                callback.onUploadSuccess();
            } else {
                callback.onUploadFail();
            }
        }
    }
}
