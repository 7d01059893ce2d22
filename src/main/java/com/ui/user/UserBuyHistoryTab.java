/*
 * Paging state for one buy-history tab: its items, paging fields and flags, which
 * UserBuyHistoryLoadTask reads and updates.
 */
package com.ui.user;

import java.util.ArrayList;
import java.util.List;

public class UserBuyHistoryTab
{
	public int totalCount;
	public int pageNo;
	public int pageSize = 20;
	public int tabType;
	public int winFilter;
	public List items;
	public boolean needRefresh;
	boolean appending;
	boolean loading;

	public UserBuyHistoryTab(int tabType)
	{
		this.tabType = tabType;
		// needRefresh starts true. UserBuyHistoryLoadTask passes it to BaseTask and clears it
		// after a load for the visible tab.
		this.needRefresh = true;
		items = new ArrayList();
	}
}
