/*
 * Hosts the discover tab: a pull-to-refresh list placed below the top bar and backed by
 * DiscoverAdapter. Notices load through LoadItemsTask when the view is built, when the fragment is
 * shown again, on either pull gesture, and after a successful ItemActionTask. loadItems cancels
 * the previous task first, so a cancelled load never delivers its result. Taps are routed by the
 * row view's tag, either to an activity or to a command dispatch.
 */
package com.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.account.Notice;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.BadgeManager;
import com.lorsalin.shop.message.CommandUtil;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.NewUserGuideActivity;
import com.ui.activity.ShowActivity;
import com.ui.user.MyShowTipsActivity;
import com.ui.view.DiscoverItemView;
import com.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends TabFragment implements AdapterView.OnItemClickListener {

    /**
     * This order sets the order of the fixed rows. Notices start at adapter position
     * itemTypes.length.
     */
    static final DiscoverItemType[] itemTypes = new DiscoverItemType[] {
            DiscoverItemType.SHOW_SHARE,
            DiscoverItemType.SHOP_GUID,
            DiscoverItemType.SHOW_GUID
    };

    PullToRefreshListView listView;

    DiscoverAdapter adapter;

    /**
     * Raw list that LoadItemsTask fills with response data. The adapter casts each element to
     * Notice.
     */
    List items = new ArrayList<>();

    private LoadItemsTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new PullToRefreshListView(getContext());
        listView.setBackgroundColor(getResources().getColor(R.color.list_background_color));

        // setupList uses listView and starts the first load, so it must run after listView is
        // created.
        setupList();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.top_bar_height);

        layout.addView(listView, params);
        return layout;
    }

    private void setupList() {
        adapter = new DiscoverAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ((ListView)listView.getRefreshableView()).setSelector(getResources().getDrawable(R.color.translucent_color));
        listView.setDividerDrawable(null);
        ((ListView)listView.getRefreshableView()).setDividerHeight(0);
        ((ListView)listView.getRefreshableView()).setVerticalScrollBarEnabled(false);
        listView.setOnRefreshListener(new DiscoverRefreshListener(this));

        loadItems();
    }

    /**
     * Cancelling first keeps overlapping triggers (pull, show again, item action) from both
     * writing items.
     */
    final void loadItems() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new LoadItemsTask(this);
        loadTask.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadItems();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Fixed rows carry the DiscoverItemType tag set in bindItem. A Notice tag selects the
        // command path instead.
        Object tag = view.getTag();
        if (tag instanceof DiscoverItemType)
        {
            if (tag == DiscoverItemType.SHOW_SHARE)
            {
                startActivity(new Intent(getContext(), ShowActivity.class));
            }
            else if (tag == DiscoverItemType.SHOP_GUID)
            {
                startActivity(new Intent(getContext(), NewUserGuideActivity.class));
            }
            else if (tag == DiscoverItemType.SHOW_GUID)
            {
                startActivity(new Intent(getContext(), MyShowTipsActivity.class));
            }
        }
        else if (tag instanceof Notice)
        {
            Notice item = (Notice) tag;
            CommandUtil.dispatchCommand(getContext(), item.cmd, item.title);
            AnalyticsEvents.logDiscoverItemAndPrefix(getContext(), item.title, item.cmd);

            // Besides the local dispatch, the cmd is also sent to the server, and success triggers
            // a notice reload.
            new ItemActionTask(this, item.cmd).execute();
        }

        // Every tap on a DiscoverItemView, fixed or notice, also logs its title and whether a
        // session exists.
        if (getContext() != null && view instanceof DiscoverItemView)
        {
            Session session = UserStorage.getSession(getContext());
            boolean hasLogined = (session != null);
            AnalyticsEvents.logDiscoverItemClick(getContext(), String.valueOf(((DiscoverItemView)view).getTitle()), hasLogined);
        }
    }

    @Override
    public void onResume()
    {
        // Clears the discover badge each time the fragment resumes.
        BadgeManager.getInstance().postReset("discover");
        super.onResume();
    }
}
