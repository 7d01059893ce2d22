/*
 * Callback that receives the page number, page size and total count once a page of results has
 * been parsed.
 */
package com.data.repository;

public interface PageListener {
    public void onPageLoaded(int page, int pageSize, int totalCount);
}
