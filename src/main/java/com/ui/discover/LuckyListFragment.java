/*
 * Shows a goods list split into five tabs. Each tab has its own TabData with page, total and
 * cached items, and selectedTab picks the one the shared PairedItemAdapter shows. A banner header
 * and a floating tab bar both report tab changes here, and the floating bar appears once the
 * header scrolls nearly out of view. loadPage cancels any running TabLoadTask before starting a
 * new one. The fragment observes RefreshNotifier from onCreateView until onDestroyView, and
 * reloads page 0 every time it resumes or is shown again.
 */
package com.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.observable.RefreshNotifier;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.adapter.PairedItemAdapter;
import com.ui.view.BottomHintView;
import com.ui.view.ExceptionView;
import com.ui.view.LuckyBannerView;
import com.ui.view.TabListener;
import com.ui.view.TabSelectView;
import com.umeng.analytics.MobclickAgent;
import com.util.Logger;
import com.util.AnalyticsEvents;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LuckyListFragment extends TabFragment implements TabListener,
        Observer {

    private View rootView;

    LuckyBannerView headerTab;
    TabSelectView floatTabBar;

	ExceptionView emptyView;

	PairedItemAdapter adapter;
	PullToRefreshListView listView;
	
    private BottomHintView footerView;
	
	/**
	 * Index into tabs, 0 to 4. It may be changed by selectTabById before the view exists.
	 */
	int selectedTab;

    /**
     * Pixel heights for updateFloatTab. headerHeight is read lazily because the header has no
     * height until it is laid out.
     */
    private int headerHeight = 0;
    private int floatTabHeight = 0;

	/**
	 * Measured lazily by LuckyScrollListener to turn the scroll position into a pixel offset.
	 */
	int scrollHeaderHeight = 0;
	int itemHeight = 0;

	TabData tabs[];

	private TabLoadTask loadTask = null;

	long lastUpdateTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        // Tabs must exist before onCreateView, because refreshAdapter there indexes
        // tabs[selectedTab].
        initTabs();
       
        Logger.debug("LuckyListFragment", "onCreate LuckyListFragment......");
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.debug("LuckyListFragment", "onCreateView LuckyListFragment......");
        rootView = inflater.inflate(R.layout.fragment_lucky_list, null);
        
        floatTabHeight = getResources().getDimensionPixelOffset(R.dimen.lucky_top_tab_height);
        
        // refreshAdapter must run before initViews, which hands the adapter to the list. listView
        // is still null here, so no refresh is completed.
        refreshAdapter();
        initViews();
        initFloatTab();
        
        // Registered here and removed in onDestroyView, matching the view's lifetime.
        ObservableRegistry registry = ObservableRegistry.getInstance();
        RefreshNotifier refreshNotifier = (RefreshNotifier)registry.getObservable(RefreshNotifier.class);
        refreshNotifier.addObserver(this);

        //默认选中第一个
        headerTab.setSelect(selectedTab);
        // Both tab bars start at selectedTab, which is 0 unless a tab was chosen earlier.
        floatTabBar.selectTab(selectedTab);
        
        return rootView;
    }

    private void initViews()
	{
        headerTab = new LuckyBannerView(getContext());
        headerTab.setOnItemSelectListener(this);
        
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        ((ListView)listView.getRefreshableView()).addHeaderView(headerTab);
        
        //设置尾部显示
        footerView = new BottomHintView(getContext());
        footerView.hide();
        ((ListView)listView.getRefreshableView()).addFooterView(footerView);
        
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new LuckyRefreshListener(this));
        listView.setOnScrollListener(new LuckyScrollListener(this));

        emptyView = (ExceptionView) rootView.findViewById(R.id.emptyView);
        // The empty view's callbacks reload page 0 of the selected tab.
        emptyView.setActionCallback(new LuckyEmptyListener(this));
        listView.setEmptyView(emptyView);
    }
	

    /**
     * A fresh load resets the tab's page to 0. A load-more leaves current.page as it stands for
     * the task.
     */
    void loadPage(boolean loadMore) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		TabData current = tabs[selectedTab];
		if (!loadMore) {
			current.page = 0;
		}

		loadTask = new TabLoadTask(this, current);
		loadTask.execute(new Integer[0]);
	}

	/**
	 * The footer shows only when the selected tab holds all of its items: 40 of a total of 40
	 * shows it, while 20 of 40 or 0 of 0 hides it.
	 */
	final void updateFooter() {
		TabData current = tabs[selectedTab];
		// if everything loaded, there is no need to refresh down side
		if (current.items.size() == current.total && current.total != 0) {
			footerView.show();
		} else {
			footerView.hide();
		}
	}

    /**
     * top is the pixel offset from LuckyScrollListener. With a 300 px header and a 50 px bar, the
     * bar shows once top reaches 250 and hides below that. If the header is not taller than the
     * bar, the visibility never changes.
     */
    final void updateFloatTab(int top) {
        if (headerHeight == 0) {
            headerHeight = headerTab.getHeight();
        }
        if(headerHeight > floatTabHeight)
        {
            if(top >= headerHeight - floatTabHeight)
            {
                if(floatTabBar != null && floatTabBar.getVisibility() != View.VISIBLE)
                {
                    floatTabBar.setVisibility(View.VISIBLE);
                }
            }
            else if(top < headerHeight - floatTabHeight)
            {
                if(floatTabBar != null && floatTabBar.getVisibility() != View.GONE)
                {
                    floatTabBar.setVisibility(View.GONE);
                }       
            }
        }
    }

	private void initFloatTab()
	{
	    //TabBar
	    floatTabBar = (TabSelectView) rootView.findViewById(R.id.float_tab_bar_view);
	    // Five labels match the five TabData entries, because selection indexes are used directly
	    // as indexes into tabs.
	    floatTabBar.setTabs(new int[] {
                R.string.btn_hot, 
                R.string.btn_new, 
                R.string.btn_fast,
                R.string.btn_expensive, 
                R.string.btn_easy
        },
        R.color.text_red_color, R.color.text_black_color, R.dimen.normal_content_size_level_5, R.dimen.normal_content_size_level_6);
	    floatTabBar.setOnItemSelectListener(this);
	    floatTabBar.setDividerVisibility(View.VISIBLE);
        floatTabBar.setVisibility(View.GONE);
	}

	/**
	 * Points the adapter at the selected tab's own items list, passes it the tab id, and creates
	 * the adapter only on the first call.
	 */
	private void refreshAdapter() {
		final TabData current = tabs[selectedTab];
		List items = current.items;
		if (adapter == null) {
			adapter = new PairedItemAdapter(getContext(), items);
		}
		
		adapter.setSelectedIndex(current.tabId);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		
		if(listView != null)
		{
	        listView.onRefreshComplete();
		}
	}

	private boolean isLoadAllowed() {
		return true;
	}

    /**
     * Since isLoadAllowed returns true, every call reloads page 0 of the selected tab.
     */
    private void refreshIfAllowed() {
        if (isLoadAllowed()) {
            loadPage(false);
        }
    }

    /*
     * 初始化Tab数据
     */
    private void initTabs()
    {
        // The tabId values 1 to 5 go to the adapter and to analytics. The tab views use the array
        // index.
        tabs = new TabData[5];
        
        tabs[0] = new TabData();
        tabs[0].tabId = 1;
        
        tabs[1] = new TabData();
        tabs[1].tabId = 2;
        
        tabs[2] = new TabData();
        tabs[2].tabId = 3;
        
        tabs[3] = new TabData();
        tabs[3].tabId = 4;
        
        tabs[4] = new TabData();
        tabs[4].tabId = 5;
    }
    
    /*
     * Selects the tab with the given id.
     */
    public void selectTabById(int tabId)
    {
        // Can be called before onCreate has built the tabs, so they are built here when missing.
        if(tabs == null){
            initTabs();
        }

        // Does nothing if the tab is already selected or no tab has that id. Before the view
        // exists, onTabChanged only records the index.
        if(tabs[selectedTab].tabId != tabId)
        {   
            for(int index = 0; index < tabs.length; index ++)
            {
                if(tabs[index].tabId == tabId)
                {
                    //更改Tab选中状态
                    onTabChanged(index);
                    break;
                }
            }
        }
    }

    /*
     * Implements TabListener's method.
     */
    @Override
    public void onTabChanged(int selectIndex) 
    {
        // Logs a show on every call, even when the index is already selected.
        Context context = getContext();
        if (context != null)
        {
            AnalyticsEvents.logMainGoodsListShow(context, String.valueOf(tabs[selectIndex].tabId));
        }

        // Once the view exists, switching tabs reloads page 0, then updates the footer from the
        // tab's already cached items.
        if(selectedTab != selectIndex){
            selectedTab = selectIndex;
            if(headerTab == null || floatTabBar == null){
                return;
            }
            headerTab.setSelect(selectedTab);
            floatTabBar.selectTab(selectedTab);

            //获取相应标签下物品是否有更新数据
            loadPage(false);
            
            //更新Footer尾部显示
            updateFooter();
        }
    }
    
    @Override
    public void onTabClicked(int selectIndex) {
        Context context = getContext();
        if (context != null)
        {
            AnalyticsEvents.logMainGoodsListClick(context, String.valueOf(tabs[selectIndex].tabId));
        }
    }

	@Override
	public void onDestroyView() {
		// Removes the observer added in onCreateView so the notifier drops its reference to this
		// fragment.
		RefreshNotifier refreshNotifier = (RefreshNotifier)ObservableRegistry.getInstance().getObservable(RefreshNotifier.class);
		refreshNotifier.deleteObserver(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Logger.debug("LuckyListFragment", "onDestroy LuckyListFragment......");
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.debug("LuckyListFragment", "onHiddenChanged LuckyListFragment isHidden: " + hidden);
		super.onHiddenChanged(hidden);
		// Page analytics follow visibility: hiding ends the LuckyList page, while showing starts
		// it and reloads page 0.
		if (hidden) {
			MobclickAgent.onPause(getContext());
			MobclickAgent.onPageEnd("LuckyList");
		} else {
			MobclickAgent.onResume(getContext());
			MobclickAgent.onPageStart("LuckyList");
			refreshIfAllowed();
		}
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(getContext());
	    Logger.debug("LuckyListFragment", "onPause LuckyListFragment......");
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getContext());
	    refreshIfAllowed();
	    Logger.debug("LuckyListFragment", "onResume LuckyListFragment......");
        
        //开始轮播
        headerTab.startReveal();
        
        super.onResume();
	}

	@Override
	public void onStop() {
		Logger.debug("LuckyListFragment", "onStop LuckyListFragment......");
	    super.onStop();
	}

    @Override
    public void update(Observable observable, Object data) {
        // Any RefreshNotifier event zeroes lastUpdateTime; other observables are ignored.
        if(observable instanceof RefreshNotifier) {
            lastUpdateTime = 0;
        }
    }

}
