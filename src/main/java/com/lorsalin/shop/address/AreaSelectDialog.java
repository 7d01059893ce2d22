/*
 * Dialog pinned to the bottom of the screen for choosing a region chain of up to four levels. Four
 * tabs show the picked names, and one shared list shows the regions of the tab in focus. Tab
 * clicks go to selectArea, which swaps the activity's displayItems and asks the activity to load
 * children when a level is empty; list clicks go to AreaItemClickListener. The dialog reads and
 * writes the activity's selectedItems, displayItems, selectionAdapter and regionTask, so that
 * state is shared. refreshAreas and updateProgress redraw the tabs and spinner after each change.
 */
package com.lorsalin.shop.address;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.Logger;

import java.util.ArrayList;
import java.util.List;

class AreaSelectDialog extends Dialog implements View.OnClickListener {
    View closeButton;
    ListView list;
    ProgressBar progressBar;
    		/**
    		 * Tab containers, their labels and their underline views, filled in initViews in tab
    		 * order so that index i is level i.
    		 */
    		List itemViews;
    		List areaTextViews;
    		List bottomLines;
    final ReceiverInfoEidtActivity activity;
    /**
     * Index of the tab in focus, set by selectArea.
     */
    int selectedLevel;


    public AreaSelectDialog(ReceiverInfoEidtActivity activity, Context context) {
        super(context, R.style.DialogTheme);
        this.itemViews = new ArrayList();
        this.areaTextViews = new ArrayList();
        this.bottomLines = new ArrayList();
        this.activity = activity;
    }


    /**
     * Moves focus to the given tab: highlights it, shows only its underline (0 and 4 are
     * View.VISIBLE and View.INVISIBLE), points the list at that level's items and redraws the
     * spinner. Out-of-range levels are ignored, including -1 when nothing is picked.
     */
    final void selectArea(int level) {
        if(level < 0 || level >= this.itemViews.size()) {
            return;
        }

        int i = 0;
        while(i < this.itemViews.size()) {
            ((View) this.itemViews.get(i)).setSelected(i == level);
            ((View) this.bottomLines.get(i)).setVisibility((i == level ? 0 : 4));
            ++i;
        }

        this.activity.displayItems = this.activity.getItemsAt(level);
        this.activity.selectionAdapter.items = this.activity.displayItems;
        this.activity.selectionAdapter.notifyDataSetChanged();
        this.selectedLevel = level;
        this.updateProgress();
        // A load starts only for an empty level that has a picked parent. For example, with picks
        // [A,B], level 2 with no items loads B's children unless regionTask already matches B.
        if(!this.activity.displayItems.isEmpty() || level <= 0 || level > this.activity.selectedItems.size()) {
            return;
        }

        Region parentRegion = (Region) this.activity.selectedItems.get(level - 1);
        if(this.activity.regionTask != null && this.activity.regionTask.matches(parentRegion)) {
            return;
        }

        this.activity.loadRegions(parentRegion);
    }


    /**
     * Tabs must be added in order 1 to 4 because onClick uses the list index as the level.
     */
    private void initViews() {
        View view = this.findViewById(R.id.area_select_container_1);
        view.setOnClickListener(this);
        this.itemViews.add(view);
        view = this.findViewById(R.id.area_select_container_2);
        view.setOnClickListener(this);
        this.itemViews.add(view);
        view = this.findViewById(R.id.area_select_container_3);
        view.setOnClickListener(this);
        this.itemViews.add(view);
        view = this.findViewById(R.id.area_select_container_4);
        view.setOnClickListener(this);
        this.itemViews.add(view);
        TextView textView = this.findViewById(R.id.area_1);
        this.areaTextViews.add(0, textView);
        textView = this.findViewById(R.id.area_2);
        this.areaTextViews.add(1, textView);
        textView = this.findViewById(R.id.area_3);
        this.areaTextViews.add(2, textView);
        textView = this.findViewById(R.id.area_4);
        this.areaTextViews.add(3, textView);
        view = this.findViewById(R.id.bottom_line_1);
        this.bottomLines.add(0, view);
        view = this.findViewById(R.id.bottom_line_2);
        this.bottomLines.add(1, view);
        view = this.findViewById(R.id.bottom_line_3);
        this.bottomLines.add(2, view);
        view = this.findViewById(R.id.bottom_line_4);
        this.bottomLines.add(3, view);
        this.closeButton = this.findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);
        this.list = this.findViewById(R.id.list);
        this.progressBar = this.findViewById(R.id.progress);
        // The adapter is created before the selectArea call below, which notifies it.
        this.activity.selectionAdapter = new AreaAdapter(this.activity, this.activity.displayItems);
        this.list.setAdapter(this.activity.selectionAdapter);
        this.list.setSelector(this.activity.getResources().getDrawable(R.color.translucent_color));
        this.list.setDivider(this.activity.getResources().getDrawable(R.color.text_divider_color));
        this.list.setVerticalScrollBarEnabled(false);
        this.list.setOnItemClickListener(new AreaItemClickListener(this));
        // With no picks this is selectArea(-1), which does nothing.
        this.activity.pickerDialog.selectArea(this.activity.selectedItems.size() - 1);
        this.activity.pickerDialog.refreshAreas();
    }


    /**
     * Tabs before the pick count show the picked names, the tab right after shows the placeholder,
     * and later tabs are hidden. For example, two picks where the second has children show two
     * names plus a third placeholder tab. With four picks, all four tabs show names.
     */
    public void refreshAreas() {
        int tabCount = this.areaTextViews.size();
        int selectedCount = this.activity.selectedItems.size();
        int i = 0;
        while(i < tabCount) {
            TextView textView = (TextView) this.areaTextViews.get(i);
            View itemView = (View) this.itemViews.get(i);
            if(i < selectedCount) {
                textView.setText(((Region) this.activity.selectedItems.get(i)).name);
                itemView.setVisibility(View.VISIBLE);
            } else if(i == selectedCount) {
                Region lastRegion = null;
                if(selectedCount > 0) {
                    lastRegion = (Region) this.activity.selectedItems.get(selectedCount - 1);
                }

                // the next tab is offered unless the last picked region has no children
                if(lastRegion == null || lastRegion.children != null && !lastRegion.children.isEmpty()) {
                    textView.setText(this.activity.getString(R.string.please_select));
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }

            ++i;
        }
    }


    public void updateProgress() {
        // At level 0 with nothing picked, the spinner shows while topRegions is null or empty.
        if(this.selectedLevel == 0 && this.activity.selectedItems.isEmpty() && (this.activity.topRegions == null || this.activity.topRegions.isEmpty())) {
            this.progressBar.setVisibility(View.VISIBLE);
            Logger.debug("progressbar", "visible : " + System.currentTimeMillis());
        } else {
            // Otherwise the spinner shows when the region at the focused level has no children and
            // regionTask matches it. If this level's list is empty, its parent is checked instead.
            if(this.selectedLevel < this.activity.selectedItems.size()) {
                Region region = (Region) this.activity.selectedItems.get(this.selectedLevel);
                if(this.activity.displayItems.isEmpty() && this.selectedLevel > 0) {
                    region = (Region) this.activity.selectedItems.get(this.selectedLevel - 1);
                }

                if((region.children == null || region.children.isEmpty()) && this.activity.regionTask != null && this.activity.regionTask.matches(region)) {
                    this.progressBar.setVisibility(View.VISIBLE);
                    Logger.debug("progressbar", "visible : " + System.currentTimeMillis());
                    return;
                }
            }

            this.progressBar.setVisibility(View.GONE);
            Logger.debug("progressbar", "gone : " + System.currentTimeMillis());
        }
    }


    @Override
    public void onClick(View v) {
        if(v == this.closeButton) {
            this.dismiss();
        } else {
            // Any click other than close or a tab gives -1 and is ignored.
            int index = this.itemViews.indexOf(v);
            if(index != -1) {
                this.selectArea(index);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and the layout must be set
        // before initViews looks up its views.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_address_select);
        // Full width, height wrapping its content, anchored at the bottom.
        this.getWindow().setLayout(-1, -2);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        this.initViews();
    }
}
