/*
 * A full-width, titleless dialog anchored to the bottom of the screen that lists the share
 * channels in a grid. Its views are built in onCreate. The grid uses ShareItemAdapter, and item
 * taps go to ShareItemClickListener. Both the cancel button and a dialog cancellation dismiss the
 * dialog and finish the owning activity.
 */
package com.lorsalin.shop.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.as.treasure.snatch.shop.R;

class ShareDialog extends Dialog {
    final ShareActivity activity;
    ShareItemAdapter adapter;
    private GridView gridView;
    private View cancelButton;

    /**
     * activity and context are separate parameters; ShareActivity passes itself for both.
     */
    public ShareDialog(ShareActivity activity, Context context) {
        super(context, R.style.bottom_dialog_style);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Touching outside the dialog cancels it, which reaches DialogCancelListener and closes
        // the activity.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews(){
        gridView = (GridView) findViewById(R.id.grid_view);
        cancelButton = findViewById(R.id.cancel_button);
        adapter = new ShareItemAdapter(activity);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.translucent_color);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        setOnCancelListener(new DialogCancelListener(this));
    }
}
