/*
 * Feeds the category grid from the activity's shared list. A fixed all-categories item always
 * comes first, and a blank item follows when the list is empty. Each cell is a recycled
 * CategoryItemView, rebound on every getView.
 */
package com.lorsalin.shop.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.as.treasure.snatch.shop.R;

final class CategoryGridAdapter extends BaseAdapter {
    
    final CategoryActivity activity;
    
    private CategoryItem allItem = new CategoryItem();
    private CategoryItem emptyItem;

    CategoryGridAdapter(CategoryActivity ac) {
        activity = ac;
        
        // "全部" 分类
        allItem.iconRes = R.drawable.ic_all;
        allItem.name = activity.getResources().getString(R.string.category_all_title);
        // -1 is the id CategoryDetailActivity treats as all goods, and the null tag keeps the tips
        // badge hidden.
        allItem.id = -1;
        allItem.tag = null;
        
        emptyItem = new CategoryItem();
    }

    /**
     * The count is the list size plus the all item, so 5 categories give 6. An empty list still
     * gives 2: the all item and a blank.
     */
    @Override
    public int getCount() {
        //加上 "全部" 分类
        return activity.categories.isEmpty() ? 2 : (activity.categories.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            // "全部" 分类
            return allItem;
        } else {
            // The blank item has no name, so CategoryItemView clears the cell and
            // CategoryItemClickListener opens nothing for it.
            return activity.categories.isEmpty() ? emptyItem : activity.categories
                    .get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        
        if (view == null) {
            view = new CategoryItemView(activity);
        }
        
        CategoryItem item = (CategoryItem) getItem(position);
        ((CategoryItemView) view).bind(item);
        
        return view;
    }
}
