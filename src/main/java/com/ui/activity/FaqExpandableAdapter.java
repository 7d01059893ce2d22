/*
 * Backs the FAQ expandable list from the activity's two parallel string arrays, and its
 * constructor registers it as the list's group-expand listener. Question rows and answer rows
 * share one plain TextView built in code and restyled on every bind: black text with an arrow for
 * questions, gray text with no drawable for answers.
 */
package com.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

/**
 * The FAQ list: one group per question (the activity's questionTitles), each with its answer
 * (questionAnswers, same index) as its one child. Opening a question closes the one open before
 * and tells the item listener.
 */
class FaqExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupExpandListener {
    final FAQActivity activity;
    final ExpandableListView listView;
    private FaqItemListener itemListener;
    /**
     * Index of the group last expanded, or -1 before any. It only changes on expand, so after a
     * manual collapse it still names that group.
     */
    private int expandedGroup = -1;

    FaqExpandableAdapter(FAQActivity activity, ExpandableListView listView) {
        this.activity = activity;
        this.listView = listView;
        listView.setOnGroupExpandListener(this);
    }

    final void setItemListener(FaqItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Example: with group 2 open, expanding group 5 collapses 2 and stores 5.
        if (expandedGroup != -1 && expandedGroup != groupPosition) {
            listView.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
        // The listener is optional; with none set, an expand only updates expandedGroup.
        if (itemListener != null) {
            itemListener.onItemClick(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        // A null titles array gives an empty list.
        return activity.questionTitles == null ? 0 : activity.questionTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question has an answer row only if the answers array reaches its index, so a shorter
        // answers array leaves the extra questions childless.
        return activity.questionAnswers != null && groupPosition < activity.questionAnswers.length ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.questionTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activity.questionAnswers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, since each group has at most one child; the list combines it with the group
        // id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setTextColor(activity.getResources().getColor(R.color.text_black_color));
        view.setText((String) getGroup(groupPosition));
        // The arrow follows isExpanded on every bind because a recycled view may carry the other
        // arrow.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isExpanded ? R.drawable.icon_arrow_up_pressed : R.drawable.icon_arrow_down_pressed, 0);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
        view.setText((String) getChild(groupPosition, childPosition));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(activity);
        // 12dp converted to pixels with the screen density; at density 2.0 that is 24 pixels on
        // each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }
}
