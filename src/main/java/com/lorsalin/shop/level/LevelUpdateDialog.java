/*
 * Full-screen dialog that announces a new level, filling its texts from the number and name held
 * by the LevelUpdateActivity that shows it. Each way out, whether the close button, the go button
 * or a cancel handled by the listener set in onCreate, ends by finishing that activity, so the
 * activity lives only as long as the dialog. The go button also opens MyLevelActivity first.
 */
package com.lorsalin.shop.level;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.ActivityStarter;

public class LevelUpdateDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private View goButton;
    private TextView levelNumberView;
    private TextView levelNameView;

    final LevelUpdateActivity activity;

    public LevelUpdateDialog(LevelUpdateActivity activity, Context context) {
        super(context, R.style.dialog_style);
        this.activity = activity;

        Window window = getWindow();
        // Clearing the decor padding and asking for MATCH_PARENT in both directions lets the
        // layout cover the whole screen instead of the style's default inset window.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == goButton) {
            dismiss();
            // The level page is started before finish() below runs.
            ActivityStarter.startActivity(activity, MyLevelActivity.class);
        }
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level_update);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        goButton = findViewById(R.id.go);
        goButton.setOnClickListener(this);

        levelNumberView = (TextView) findViewById(R.id.level_number);
        levelNameView = (TextView) findViewById(R.id.level_name);

        levelNumberView.setText(String.format(activity.getString(R.string.level_number_format), activity.levelNumber));
        levelNameView.setText(activity.levelName);

        // A cancel, such as the back key, does not pass through onClick, so this listener is what
        // finishes the activity in that case.
        setOnCancelListener(new LevelUpdateDialogCancelListener(this));
    }
}
