/*
 * Holder for one page of coupons with its page number, size, total count and status. Both lists
 * start empty, so callers can add items without null checks.
 */
package com.data.repository;

import com.app.account.Coupon;

import java.util.ArrayList;
import java.util.List;

public class PagedResult {
    public List<Coupon> items = new ArrayList<Coupon>();
    public int page;
    public int size;
    public int totalCount;
    public int status;
    public List<Coupon> extraItems = new ArrayList<Coupon>();
}
