/*
 * Callbacks for the to-do and detail buttons of a win history row.
 */
package com.ui.view;

public interface StatusClickListener {
    public void onToDoClick(String goodsId, String issueNo, String imgUrl, int statusId);

    public void onShowDetailClick(String goodsId, String issueNo, String imgUrl, int statusId);
}
