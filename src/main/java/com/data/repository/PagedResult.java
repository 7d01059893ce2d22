package com.data.repository;

import com.shop.lottery.order.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of products plus paging figures and a separate extra list. Both lists start empty.
 */
public class PagedResult {
    public List<ProductItem> items = new ArrayList<ProductItem>();
    public int page;
    public int size;
    public int totalCount;
    public List<ProductItem> extraItems = new ArrayList<ProductItem>();
}
