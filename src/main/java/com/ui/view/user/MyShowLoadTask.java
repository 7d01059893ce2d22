/*
 * Fetches one page of the user's shows for a MyShowHistoryView and merges it into the view's list.
 * onPreExecute shows the loading state and captures the view's context on the main thread.
 * doInBackground uses that context to read the session and request the page, and showResult
 * applies the list and page number on the main thread.
 */
package com.ui.view.user;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.shop.lottery.order.ProductItem;
import com.data.repository.PageListener;
import com.data.repository.ShowDataManager;
import com.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

class MyShowLoadTask extends AsyncTask<Integer, Void, List> {
	final MyShowHistoryView owner;
	
     private PageListener listener;
     private Context context;
     private int page = 0;

    MyShowLoadTask(MyShowHistoryView owner){
    	this.owner = owner;
    }

    protected List fetchPage(Integer... params) {
    	if(context==null) return null;
    	Session session = UserStorage.getSession(context);
        if (session != null) {
            String uid = session.getUserId();
            String token = session.getToken();
            // With no session, or an empty user id or token, the task returns null, which
            // showResult handles like an empty page.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
               return ShowDataManager.getInstance().fetchMyShows(page,session,null);
            }
        }
    	return null;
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

    protected void showResult(List list) {
    	// A null or empty page leaves items, page and the adapter untouched; only the loading
    	// state, the list and the network check below are updated.
    	if(list==null || list.isEmpty()){
    	}else{
	        if (owner.items == null) {
	        	owner.items = new ArrayList<ProductItem>();
	        }
	        // Page 1 replaces the list with the returned one and sets page back to 1; any other
	        // page appends and raises page by one, so loading page 2 while owner.page is 1 moves
	        // it to 2.
	        if (1 == page) {
	        	owner.items = list;
	        	owner.page = 1;
	        } else {
	        	owner.items.addAll(list);
	        	owner.page++;
	        }
	        if(owner.adapter!=null){
	        	owner.adapter.setItems(owner.items);
	        	owner.adapter.notifyDataSetChanged();
	        }
    	}
        owner.emptyView.hideLoading();
        if(owner.listView!=null)owner.listView.j();
        
        if(!NetworkUtil.isNetworkConnected(owner.getContext()) && owner.emptyView.getVisibility()!=View.VISIBLE){
        	NetworkUtil.showNetworkError(owner.getContext());
        }
        super.onPostExecute(list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.emptyView.showLoading();
        context = owner.getContext();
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
