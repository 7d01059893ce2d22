/*
 * Drives one step of the region picker on ReceiverInfoEidtActivity. It fetches a region's children
 * with the stored session, stores them on the region or as the top level, then brings the picker
 * dialog's tabs, progress and adapter in line with the activity's selection. A failed fetch resets
 * selectedItems to addressItems and closes the dialog. An empty child list applies the selection
 * and closes it. matches reports whether this task is still fetching for a given region.
 */
package com.lorsalin.shop.address;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.as.treasure.snatch.shop.R;

import java.util.List;

/**
 * Fetches the children of one region for the picker dialog. With a null region it fetches the top
 * level, which goes to activity.topRegions.
 */
class AddressListTask extends AsyncTask {
    /**
     * Cleared in onPreExecute and set on entry to applyResult; matches treats a finished task as
     * no longer covering its region.
     */
    private boolean finished;
    private Region region;
    final ReceiverInfoEidtActivity activity;

    public AddressListTask(ReceiverInfoEidtActivity activity, Region region) {
        this.activity = activity;
        this.region = region;
    }

    protected ApiResponse queryAddresses(Void... params) {
        ApiResponse response = null;
        Session session = UserStorage.getSession(activity);
        if (session != null) {
            // A null region maps to id 0, the top-level query.
            long regionId = (region != null) ? region.id : 0;
            response = ShopApi.fetchRegions(session.getUserId(), session.getToken(), regionId);
        }

        return response;
    }

    protected void applyResult(ApiResponse response) {
        finished = true;
        if (response == null || !response.isSuccess()) {
            // selectedItems is reset to the contents of addressItems.
            activity.selectedItems.clear();
            activity.selectedItems.addAll(activity.addressItems);
            if (activity.pickerDialog != null && activity.pickerDialog.isShowing()) {
                activity.pickerDialog.dismiss();
                // The toast appears only when the dialog was still open, so a failure after the
                // dialog has closed shows nothing.
                Toast.makeText(activity, R.string.get_address_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            List list = (List) response.data;
            if (list == null || list.isEmpty()) {
                // No children means there is nothing deeper to choose, so the current selection is
                // applied.
                activity.applySelection();
                if (activity.pickerDialog != null && activity.pickerDialog.isShowing()) {
                    activity.pickerDialog.dismiss();
                }
            } else {
                if (region == null) {
                    activity.topRegions = list;
                } else {
                    region.children = list;
                }

                // For example, id 440305 has six digits and gets activity.defaultAddress appended,
                // while 4403 does not; the append changes the very list just stored on the region.
                if (region != null && String.valueOf(region.id).length() >= 6) {
                    // regions whose id has six or more digits get the extra entry appended
                    list.add(activity.defaultAddress);
                }
            }
        }

        // Tab index follows the number of selected items; the list shown is the level the dialog
        // reports as selected.
        if (activity.pickerDialog != null && activity.pickerDialog.isShowing()) {
            activity.pickerDialog.selectArea(activity.selectedItems.size());
            activity.pickerDialog.refreshAreas();
            activity.pickerDialog.updateProgress();
            activity.displayItems = activity.getItemsAt(activity.pickerDialog.selectedLevel);
            // Reference comparison: the adapter is notified only when a different list object is
            // shown.
            if (activity.displayItems != activity.selectionAdapter.items) {
                activity.selectionAdapter.items = activity.displayItems;
                activity.selectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True for the same region object, the same id, or both null (the top level), and only while
     * no result has been applied.
     */
    boolean matches(Region reg) {
        return (region == reg || (region != null && reg != null && (region.id == reg.id)))
                && !finished;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryAddresses((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyResult((ApiResponse) o);
    }

    @Override
    protected void onPreExecute() {
        finished = false;
        if (activity.pickerDialog != null && activity.pickerDialog.isShowing()) {
            activity.pickerDialog.updateProgress();
        }
    }
}
