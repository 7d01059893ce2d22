package com.data.repository;

import com.shop.lottery.order.LotteryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Offset and limit paging state for show lists; type starts as ALL.
 */
public class ShowFilter {
    public int offset;
    public int limit;
    public ListType type;
    public List<LotteryItem> items = new ArrayList<LotteryItem>();
    {
        type = ListType.ALL;
    }

}
