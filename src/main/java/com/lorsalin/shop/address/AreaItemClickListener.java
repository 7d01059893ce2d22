/*
 * Handles a tap in the area list: it updates the activity's chain of picked regions, then either
 * loads the next level or finishes the pick.
 */
package com.lorsalin.shop.address;

import android.view.View;
import android.widget.AdapterView;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final AreaSelectDialog parent;


    AreaItemClickListener(AreaSelectDialog parent) {
        super();
        this.parent = parent;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Region region = (Region) this.parent.activity.displayItems.get(position);
        // Picking at level n keeps the first n picks and appends the new region. For example,
        // picks [A,B,C] at level 1 plus D give [A,D]. The default address entry leaves the picks
        // unchanged.
        if(region != this.parent.activity.defaultAddress) {
            if(this.parent.selectedLevel == 0) {
                this.parent.activity.selectedItems.clear();
            } else if(this.parent.selectedLevel <= this.parent.activity.selectedItems.size()) {
                this.parent.activity.selectedItems = this.parent.activity.selectedItems.subList(0, this.parent.selectedLevel);
            }

            this.parent.activity.selectedItems.add(region);
        }

        // With fewer than four picks, the new region's children are loaded. Four picks or the
        // default entry apply the selection and close the dialog.
        if(this.parent.activity.selectedItems.size() < 4 && region != this.parent.activity.defaultAddress) {
            this.parent.activity.loadRegions(region);
        } else {
            this.parent.activity.applySelection();
            this.parent.activity.pickerDialog.dismiss();
        }

        this.parent.activity.pickerDialog.selectArea(this.parent.activity.selectedItems.size() - 1);
        this.parent.activity.pickerDialog.refreshAreas();
        this.parent.activity.selectionAdapter.notifyDataSetChanged();
    }
}
