/*
 * Runs cart refresh requests on the looper it was given, each carried as a RefreshRequest. For a
 * signed-in user it uploads any local cart, then tops the result up from the server entries to at
 * most 10 items. Without a session it uploads the local cart, or reports an empty list if there is
 * none. The manager's loading flag is set around the work, and start and result callbacks frame
 * each request.
 */
package com.lorsalin.shop.cart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.account.CartItem;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CartRefreshHandler extends Handler {
	
	final CartDataManager cartManager;

	public CartRefreshHandler(CartDataManager cartManager, Looper looper){
		super(looper);
		this.cartManager = cartManager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Code 2 checks clearing and falls through to code 1, so both codes do the same work and
		// both are dropped while clearing.
		switch(msg.what){
		case 2:
			if (cartManager.clearing) {
				break;
			}
		case 1:
			if (cartManager.clearing) {
				break;
			}
			cartManager.loading = true;
			RefreshRequest req = (RefreshRequest)msg.obj;
			handleRefresh(req);
			break;
		}
	}
	
	/**
	 * Appends extra items whose goods id is not yet present until the list holds 10, e.g. 8
	 * uploaded plus 5 new gives 10. The original list is changed in place and wrapped in a success
	 * response.
	 */
	private ApiResponse mergeItems(List original, List extra) {
		Set<String> idSet = new HashSet<String>();
		for (Object o : original) {
			CartItem item = (CartItem) o;
			idSet.add(item.goods.id);
		}
		for (Object o : extra) {
			if (original.size() >= 10) {
				break;
			}
			
			CartItem item = (CartItem) o;
			if (!idSet.contains(item.goods.id)) {
				original.add(item);
			}
		}
		
		ApiResponse response = new ApiResponse();
		response.status = 0;
		response.data = original;
		return response;
	}
	
	private void handleRefresh(RefreshRequest req) {
		cartManager.notifyStart(req.callback);
		
		ApiResponse response = null;
		Session session = UserStorage.getSession(req.context);
		boolean hadLocalItems = false;
		if (session != null) {
			List localList = UserStorage.getLocalCart(req.context);
			List apiList = null;
			if (!localList.isEmpty()){
				response = ShopApi.syncCart(null, null, localList);
				if (response != null && response.isSuccess()) {
					apiList = (List) response.data;
				}
			}
			// If the local cart was empty or uploading it failed, the server entries response is
			// used as it is.
			if (null == apiList) {
				response = ShopApi.fetchEntries(session.getUserId(), session.getToken());
			} else if (apiList.size() < 10) {
				ApiResponse entriesResp = ShopApi.fetchEntries(session.getUserId(), session.getToken());
				if (entriesResp != null && entriesResp.isSuccess()){
					response = mergeItems(apiList, (List) entriesResp.data);
				}
			}
			// Set whenever a signed-in user had local items, whether or not uploading them
			// succeeded.
			if (localList != null && localList.size() > 0){
				hadLocalItems = true;
			}
		} else {
			List localList = UserStorage.getLocalCart(req.context);
			if (!localList.isEmpty()){
				response = ShopApi.syncCart(null, null, localList);
			} else {
				response = new ApiResponse();
				response.status  = 0;
				response.data = new ArrayList(0);
			}
		}
		
		cartManager.loading = false;
		
		// A null response counts as failure. notifyResult runs on both paths.
		if (null != response) {
			cartManager.dispatchLoad(req.context, req.callback, response, hadLocalItems);
			cartManager.notifyResult(req.callback, response);
		} else {
			// On failure the manager gets a null result instead of dispatchLoad.
			cartManager.postRefreshResult(null);
			cartManager.notifyResult(req.callback, null);
		}
	}
}
