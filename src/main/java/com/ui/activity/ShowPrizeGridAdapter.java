package com.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prize.ShowPrizeImage;
import com.ui.view.PrizeItemView;

class ShowPrizeGridAdapter extends BaseAdapter {
    final ShowPrizeActivity activity;

    ShowPrizeGridAdapter(ShowPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells with the last one for adding, while 5 or more images
        // give exactly 5.
        return activity.images.size() < 5 ? activity.images.size() + 1 : 5;
    }

    @Override
    public Object getItem(int position) {
        return position < activity.images.size() ? activity.images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeItemView view;
        // New cells are made square and route add and delete taps to the activity; recycled cells
        // keep those settings.
        if (convertView == null) {
            view = new PrizeItemView(activity);
            view.setAspectRatio(1.0f);
            view.setAddListener(activity);
            view.setDeleteListener(activity);
        } else {
            view = (PrizeItemView) convertView;
        }
        // Positions past the last image get a null prize; for example, position 3 with 3 images.
        if (activity.images.size() >= 5 || position < activity.images.size()) {
            view.setPrize((ShowPrizeImage) activity.images.get(position));
        } else {
            view.setPrize(null);
        }
        return view;
    }
}
