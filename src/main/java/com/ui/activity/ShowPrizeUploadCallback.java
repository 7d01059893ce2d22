package com.ui.activity;

import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.prize.ShowPrizeCallback;
import com.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示奖品上传回调
 */
class ShowPrizeUploadCallback implements ShowPrizeCallback {
    private LoadingDialog progressDialog;
    final ShowPrizeActivity activity;

    ShowPrizeUploadCallback(ShowPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadStart() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.show_prize_ongoing));
        progressDialog.show();
    }

    @Override
    public void onUploadSuccess() {
        // onUploadStart must run first, because the dialog it creates is dismissed here.
        progressDialog.dismiss();
        Toast.makeText(activity, R.string.show_prize_success, Toast.LENGTH_SHORT).show();
        // The list is copied so the task holds its own list while these items are removed from
        // selectedImages.
        List itemsToDelete = new ArrayList();
        itemsToDelete.addAll(activity.selectedImages);
        new ShowPrizeDeleteTask(activity, itemsToDelete).execute(new Void[0]);
        activity.setResult(65281);
        activity.finish();
    }

    @Override
    public void onUploadFail() {
        Toast.makeText(activity, R.string.show_prize_fail, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }
}
