/*
 * Loads one page of a user's win results for WinHistoryView and shows them. The background step
 * reads the session from the context passed in at construction, then requests the page for the
 * owner's uid and passes the page listener along. showResult, on the main thread, replaces or
 * extends the owner's list and refreshes its adapter.
 */
package com.ui.view.user;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.app.account.GameResult;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.PageListener;
import com.data.repository.ServerDataManager;
import com.util.NetworkUtil;

import java.util.Iterator;
import java.util.List;

class ShowListLoadTask extends AsyncTask<Integer, Void, List> {
    private PageListener listener;
    private int page = 0;
	private Context context;
	final WinHistoryView owner;
    
    public ShowListLoadTask(WinHistoryView owner,Context context){
    	this.owner = owner;
    	this.context = context;
    }

    protected List fetchPage(Integer... params) {
    	String uid = null;
    	String token = null;
    	Session session = UserStorage.getSession(context);
    	// With no session, uid and token stay null and the request is still sent with them.
    	if (session != null) {
			uid = session.getUserId();
			token = session.getToken();
    	}
        return ServerDataManager.getInstance().getUserWins(uid,token,page,owner.uid,listener);
    }

    /**
     * 设置加载页面
     *
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 设置加载进度监听
     *
     * @param listener
     */
    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    private void checkUnread(List list){
    	for (Iterator iter = list.iterator(); iter.hasNext();) {
			GameResult result = (GameResult) iter.next();
			if(result.myOrder.winCount>0){
			}
		}
    }
    
    protected void showResult(List list) {
    	owner.emptyView.hideLoading();
        if (list != null && !list.isEmpty()) {
            // Page 1 or below replaces the owner's list with the returned one; later pages append,
            // so owner.items must already be a list by then.
            if (page <= 1) {
            	owner.items = list;
            } else {
            	owner.items.addAll(list);
            }
            
            checkUnread(list);
            
            // The adapter is created on the first non-empty result if the owner has none yet.
            if(owner.adapter==null){
            	owner.adapter = new ShowListAdapter2(owner);
            }
            owner.adapter.setItems(owner.items);
            owner.adapter.notifyDataSetChanged();
        } else {
        	// An empty result keeps the current rows, and the network error is shown only when
        	// offline and the empty view is hidden.
        	if(owner.emptyView.getVisibility()!=View.VISIBLE && !NetworkUtil.isNetworkConnected(owner.getContext())){
	            NetworkUtil.showNetworkError(owner.getContext());
        	}
        }
        if(owner.listView!=null)owner.listView.j();
        super.onPostExecute(list);
    }

    @Override
    protected void onPreExecute() {
        owner.emptyView.showLoading();
    }

    @Override
    protected List doInBackground(Integer... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showResult(result);
    }

}
