/*
 * Shows the category grid. initViews wires the title, back button, empty view and adapter, then
 * starts a CategoryLoadTask that fills the shared categories list, which the adapter reads
 * directly. The empty view's reload and retry call loadCategories again, and a tap on a named
 * category goes through startDetailActivity to open its goods list.
 */
package com.lorsalin.shop.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends Activity {

    CategoryGridAdapter adapter;
    ExceptionView emptyView;
    private GridView categoryGrid;
    private CategoryLoadTask loadTask;

    /**
     * Shared with CategoryGridAdapter and filled by CategoryLoadTask on the main thread; this raw
     * list holds CategoryItem objects.
     */
    List categories = new ArrayList();

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.category_title);

        findViewById(R.id.back).setOnClickListener(new CategoryBackClickListener(this));

        emptyView = (ExceptionView) findViewById(R.id.emptyView);
        emptyView.setActionCallback(new CategoryEmptyViewCallback(this));

        adapter = new CategoryGridAdapter(this);
        categoryGrid = (GridView) findViewById(R.id.category_container);
        categoryGrid.setAdapter(adapter);
        categoryGrid.setEmptyView(emptyView);
        categoryGrid.setSelector(getResources().getDrawable(R.color.translucent_color));
        categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));

        // This must come after the adapter and empty view are set, because the task's pre-execute
        // and post-execute steps touch both.
        loadCategories();
    }

    final void loadCategories() {
        if (loadTask != null) {
            // Cancelling keeps a stale earlier response from reaching onPostExecute and
            // overwriting the list.
            loadTask.cancel(true);
        }
        loadTask = new CategoryLoadTask(this);
        loadTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        initViews();
    }

    static void startDetailActivity(Context ctx, long id, String title) {
        Intent intent = new Intent(ctx, CategoryDetailActivity.class);
        // These extra keys are the ones CategoryDetailActivity.handleIntent reads; an id of -1
        // makes it load all goods.
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_category_id", id);
        ctx.startActivity(intent);
    }
}
