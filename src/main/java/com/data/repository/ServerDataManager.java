/*
 * Fetches lottery-style activity data from a remote JSON API and turns it into Android Bundles,
 * model lists and stored preference values through one shared instance. Every request is a
 * synchronous OkHttp GET, so each call blocks the calling thread until the response arrives. Each
 * request URL carries the device parameter "p", and some requests also carry X-AUTH-USER and
 * X-AUTH-TOKEN headers. Responses use an envelope whose "status" must be 0 for its "data" object
 * to be used; parseData and parseResult check this for most methods. Paged methods report page,
 * size and total through a PageListener, and the tab-based loaders also write paging state back
 * into the tab object they are given.
 */
package com.data.repository;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.account.Session;
import com.app.account.WinnerInfo;
import com.app.account.GameResult;
import com.app.account.UserManager;
import com.app.account.LuckyRecord;
import com.app.account.LotteryRound;
import com.app.account.ScrollMessage;
import com.app.account.UserStorage;
import com.app.account.Lottery;
import com.app.account.TransactionRecord;
import com.app.account.Banner;
import com.app.account.CalcResult;
import com.app.countdown.CountdownManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.ui.discover.TabData;
import com.ui.user.UserBuyHistoryTab;
import com.util.AppPreferences;
import com.util.DeviceInfo;
import com.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerDataManager
{
    /**
     * Created eagerly when the class loads and handed out by getInstance, so all callers share
     * this object and its fields.
     */
    private static ServerDataManager instance = new ServerDataManager();
    private long lastSyncTime = 0;
    /**
     * Returned by reference from getCachedList, so a change one caller makes to it is visible to
     * every other caller of the singleton.
     */
    private List cachedList = new ArrayList();
    private long lastUpdateTime = 0;
    
    /**
     * Flattens one activity JSON object into a Bundle with fixed keys; a null argument gives null.
     * A "goods" object is expected: without it the reads below throw a NullPointerException, which
     * this method does not catch and which is logged by parseResult's general catch instead.
     */
    private Bundle parseActivity(JSONObject q) {
    	Bundle data=null;
    	
    	try {
    		if (q!=null)
    		{
	            data = new Bundle();
	
	            JSONObject j = q.optJSONObject("goods");
	            
	            String name = j.optString("name");
	            String desc = j.optString("desc");
	            String graphics = j.optString("graphics");
	            String images = j.optString("images");
	            String cover = j.optString("cover");
	            
	            String startTime = q.optString("start_time");
	            String id = q.optString("id");
	            int gid = q.optInt("gid");
	            int term = q.optInt("term");
	            int latestTerm = q.optInt("latest_term");
	            String latestId = q.optString("latest_id");
	            int unit = q.optInt("unit");
	            int targetAmount = q.optInt("target_amount");
	            // Unlike its neighbours this uses getInt, so a missing or non-numeric price throws
	            // here; because no key has been put yet, the caller then gets an empty but
	            // non-null Bundle.
	            int price = q.getInt("price");
	            int currentAmount = q.optInt("current_amount");
	
	            // The display name joins term and goods name, e.g. term 12 with name "Phone" gives
	            // "第12期: Phone".
	            data.putString("name", String.format("第%s期: %s", term, name));
	            data.putString("desc", desc);
	    		data.putString("imgs", images);
	    		data.putString("graphics", graphics);
	    		data.putString("cover", cover);
	    		data.putString("id", id);
	    		data.putInt("gid", gid);
	    		data.putInt("term", term);
	            data.putInt("latest_term", latestTerm);
	    		data.putString("latest_id", latestId);
	    		data.putInt("unit", unit);
	    		data.putInt("price", price);
	    		data.putInt("target_amount", targetAmount);
	    		data.putInt("current_amount", currentAmount);
	    		data.putString("start_time", startTime);
	    		
	    		// The "my" object holds the caller's own numbers. myNumbers and myNumberCount are
	    		// stored only when a numbers array is present, so readers must expect both keys to
	    		// be absent.
	    		JSONObject my = q.optJSONObject("my");
	    		if (my != null)
	    		{
	    			JSONArray j1 = my.optJSONArray("numbers");
	    			int numCount = my.optInt("num_count");
	    			
	    			if (j1 != null)
	    			{
		    			int l = j1.length();
		    			String[] ss = new String[l];
	    			
		    			for (int i = 0; i < l; i++)
		    				ss[i] = j1.getString(i);
		    			
		    			data.putStringArray("myNumbers", ss);
		    			data.putInt("myNumberCount", numCount);
	    			}
	    		}
	    		
	    		// The status decides which extra section is read: 2 reads the revealing countdown,
	    		// 3 or more reads the revealed result, and any other value stores only the status
	    		// itself.
	    		int status = q.optInt("status");
	    		data.putInt("status", status);
	    		
	    		if (status == 1)
	    		{
	    			
	    		}
	    		else if (status == 2) {// 正在揭晓
	    			JSONObject j1 = q.optJSONObject("revealing");
	
	    			if (j1 != null) {
	    				// A positive remaining time is padded by 2000 ms, e.g. 5000 becomes 7000,
	    				// before it is stored and pushed to CountdownManager under this activity's
	    				// id. Zero or negative values are kept as they are.
	    				long remainMs = j1.optLong("remain_ms");
	    				
	    				if (2 == status && remainMs > 0)
	    					remainMs += 2000;
	    				
	    				data.putLong("remain_ms", remainMs);
	    				CountdownManager.getInstance().setRemainTime(id, remainMs);
	    			}
	    		}
	    		else if (status >= 3)
	    		{
	    			// For revealed rounds the reveal time and lucky number are always copied when
	    			// this object exists; winner and calc keys appear only when their sub-objects
	    			// exist.
	    			JSONObject j1 = q.optJSONObject("revealed");
	    			
	    			if (j1 != null)
	    			{
	    				String revealTime = j1.optString("reveal_time");
	    				String luckyNumber = j1.optString("lucky_number");
	    				data.putString("reveal_time", revealTime);
	    				data.putString("lucky_number", luckyNumber);
	    				
	    				JSONObject j2 = j1.optJSONObject("winner");
	    				
	    				if (j2 != null)
	    				{
	    					String uid = j2.optString("uid");
	    					String avatar = j2.optString("avatar");
	    					String nickName = j2.optString("nick_name");
	    					String ip = j2.optString("ip");
	    					String addr = j2.optString("addr");
	    					String time = j2.optString("time");
	    					
	    					data.putString("uid", uid);
	    					data.putString("avatar", avatar);
	    					data.putString("nick_name", nickName);
	    					data.putString("ip", ip);
	    					data.putString("addr", addr);
	    					data.putString("time", time);
	    					// The winner's cost comes from the winner object's num_count and is
	    					// stored under a different key than the caller's own count.
	    					data.putInt("winner_cost", j2.optInt("num_count"));
	    				}
	    				
	    				JSONObject j3 = j1.optJSONObject("calc");
	    				if (j3 != null)
	    				{
	    					String a = j3.optString("result_a");
	    					String b = j3.optString("result_b");
	    					data.putString("result_a", a);
	    					data.putString("result_b", b);
	    				}
	    			}
	    		}
    		}
    	}
    	catch (JSONException e) {
    		Logger.log("ServerDataManager",e.toString());
    	}
        
        return data;
    }
    
    /**
     * Reads the top-level value of a response and, when its status is 0, parses its "data" object
     * as an activity. A missing status defaults to -1 and counts as failure, with the server
     * message logged. A non-object top value fails the cast and is caught by the general catch, so
     * in every failure case the result is null.
     */
    private Bundle parseResult(JSONTokener q) {
    	JSONObject q1;
    	Bundle data=null;
    	
        try {
            q1 = (JSONObject)q.nextValue();
            
            if (q1 != null)
            {
            	int status = q1.optInt("status", -1);
            	
            	if (status == 0)
            	{
                	q1 = q1.optJSONObject("data");
                	
                	if (q1 != null)
                		data = parseActivity(q1);
            	}
            	else
            		Logger.log("LuckyGoods", q1.optString("msg"));
            }
        } catch (JSONException e0) {
        	Logger.log("ServerDataManager",e0.toString());
        } catch (Exception e) {
        	Logger.log("ServerDataManager", e.toString());
        }
        
        return data;
    }

    public static ServerDataManager getInstance()
    {
        return instance;
    }

    /**
     * Shared by getLatestGroup and getActivity. The device parameter is appended to the given URL,
     * and each auth header is added only when its value is neither null nor empty. The response
     * body is read in full and passed to parseResult. An IOException gives null, and the tokener
     * is logged only after a response was received.
     */
    private Bundle fetchBundle(String u1, String user, String token)
    {
    	OkHttpClient client = new OkHttpClient();
        Uri x1 = Uri.parse(u1);
        x1 = x1.buildUpon()
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        u1 = x1.toString();
        
        Request.Builder b = new Request.Builder().url(u1);
	    
	    if (!TextUtils.isEmpty(user))
	    	b.addHeader("X-AUTH-USER", user);
	    
	    if (!TextUtils.isEmpty(token))
	    	b.addHeader("X-AUTH-TOKEN", token);

	    Request request = b.build();
        Bundle data = null;
        
		try {
			Response resp = client.newCall(request).execute();
	        JSONTokener q = new JSONTokener(resp.body().string());
	        
	        data = parseResult(q);
	        Logger.log("ServerDataManager", q.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return data;
    }
    
    /**
     * 解析结果的data节点
     */
    private JSONObject parseData(String s) {
        JSONTokener q = new JSONTokener(s);
        JSONObject q1;
        
        try {
            // A top value that is not a JSON object makes this cast throw ClassCastException,
            // which the general catch below turns into a null result.
            q1 = (JSONObject) q.nextValue();
            
            if (q1 != null && q1.optInt("status", -1) == 0) {
            	q1 = q1.optJSONObject("data");
                return q1;
            }
        } catch (JSONException e0) {
            e0.printStackTrace();
        } catch (Exception e) {
        	Logger.log("ServerDataManager", e.toString());
        }
        
        return null;
    }

    /**
     * The long group id is formatted into the path, and the result has the same Bundle shape that
     * parseActivity builds.
     */
    public Bundle getLatestGroup(long groupId, String user, String token)
    {
        return fetchBundle(String.format("https://www.app-server.example/api/v2/groups/%s/latest", groupId), user, token);
    }
    
    /**
     * Same flow as getLatestGroup, but addressed by activity id; returns null on any failure.
     */
    public Bundle getActivity(String id, String user, String token)
    {
        return fetchBundle(String.format("https://www.app-server.example/api/v2/activitys/%s", id), user, token);
    }
    
    /**
     * Requests the revealed result of one activity without auth headers. A fresh LotteryRound is
     * returned even when the request or the envelope fails, so the result is never null but may be
     * empty.
     */
    public LotteryRound getRevealed(String id)
    {
    	OkHttpClient client = new OkHttpClient();
        Uri x1 = Uri.parse(String.format("http://www.app-server.example/api/v2/activitys/%s/revealed", id));
        x1 = x1.buildUpon()
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u1 = x1.toString();

	    Request request = new Request.Builder().url(u1).build();
        LotteryRound data = new LotteryRound();
        
		try {
			Response resp = client.newCall(request).execute();
			JSONObject json = parseData(resp.body().string());
			
			if (json != null) {
				data = LotteryRound.parse(json);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return data;
    }
    
    /**
     * Lists activities filtered by status 6 for one page. Returns null on failure, unlike most
     * list methods here, which return an empty list. The listener is still called. For example, a
     * failed request for page 3 reports onPageLoaded(3, 0, 0).
     */
    public List getFinishedList(int page, PageListener listener)
    {
    	OkHttpClient client = new OkHttpClient();
        Uri x1 = Uri.parse("http://www.app-server.example/api/v1/activitys");
        x1 = x1.buildUpon()
        		.appendQueryParameter("status", "6")
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u1 = x1.toString();

	    Request request = new Request.Builder().url(u1).build();
	    List r = null;
	    
	    int pageIndex = page;
        int pageSize = 0;
        int totalCount = 0;
        
	    try {
	        Response resp = client.newCall(request).execute();
            JSONObject json = parseData(resp.body().string());
            
            if (json != null) {
            	pageIndex = json.optInt("page");
            	pageSize = json.optInt("size");
            	totalCount = json.optInt("total_count");
            	r = Lottery.parseList(json);
            }
        } catch (IOException e0) {
            Logger.log("ServerDataManager", e0.toString());
        } catch (Exception e1) {
            Logger.log("ServerDataManager", e1.toString());
        }
	    
	    if (listener != null)
	    	listener.onPageLoaded(pageIndex, pageSize, totalCount);        
        
        return r;
    }
    
    /**
     * Parses the envelope itself instead of using parseData. A missing status reads as 0 here and
     * so counts as success, and the getJSONObject and getJSONArray calls throw when "data" or
     * "list" is absent. Items parsed before such an error stay in the returned list. On failure
     * the listener is told page 0, not the requested page.
     */
    public List getWinners(long id, int page, PageListener listener)
    {
    	OkHttpClient client = new OkHttpClient();
        Uri x1 = Uri.parse(String.format("http://www.app-server.example/api/v2/groups/%s/winners", id));
        x1 = x1.buildUpon()
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u1 = x1.toString();

	    Request request = new Request.Builder().url(u1).build();
	    List r = new ArrayList();
	    
        int pageIndex = 0,
        	pageSize = 0,
        	totalCount = 0;
        JSONTokener q = null;

		try {
			Response resp = client.newCall(request).execute();
	        q = new JSONTokener(resp.body().string());
	        JSONObject q1 = (JSONObject)q.nextValue();
	        
	        if (q1 != null && q1.optInt("status")==0) {
	        	q1 = q1.getJSONObject("data");
	            pageIndex = q1.optInt("page");
	            pageSize = q1.optInt("size");
	            totalCount = q1.optInt("total_count");
	            JSONArray a = q1.getJSONArray("list");
	            
	            for (int i=0; i<a.length(); i++) {
	            	JSONObject j = a.getJSONObject(i);
	            	LotteryRound l = LotteryRound.parse(j);
	            	r.add(l);
	            }
	        }
	        
	        Logger.log("ServerDataManager", q.toString());
		} catch (IOException e0) {
			e0.printStackTrace();
		} catch (JSONException e1) {
			Logger.log("ServerDataManager",e1.toString());
		}
        
	    if (listener != null) {
	    	listener.onPageLoaded(pageIndex, pageSize, totalCount);
	    }
	    
        return r;
    }

    /**
     * A null context returns an empty list without any request. The page argument is sent as
     * scene_id. Auth headers are added only when a stored session exists, and on any failure the
     * empty list is returned.
     */
    public List getRecommendList(Context context, int page)
    {
        List rl = new ArrayList();

        if (context != null) {
	    	OkHttpClient client = new OkHttpClient();
	        Uri x1 = Uri.parse("https://www.app-server.example/api/v1/recommend/activitys/");
	        x1 = x1.buildUpon()
	        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
	        		.appendQueryParameter("scene_id", String.valueOf(page))
	        		.build();
	        String u1 = x1.toString();
	        
	        Request.Builder b = new Request.Builder().url(u1);
	        Session s = UserStorage.getSession(context);
	        
	        if (s!=null)
	        	b.addHeader("X-AUTH-USER", s.getUserId())
	        	 .addHeader("X-AUTH-TOKEN", s.getToken());
	
		    Request request = b.build();
	        
			try {
		        Response resp = client.newCall(request).execute();
	            JSONObject json = parseData(resp.body().string());
	            
	            if (json != null) {
	            	rl = Lottery.parseList(json);
	            }
	        } catch (IOException e0) {
	            Logger.log("ServerDataManager", e0.toString());
	        } catch (Exception e1) {
	            Logger.log("ServerDataManager", e1.toString());
	        }
        }
		
		return rl;
    }
    
    /**
     * Convenience form that loads the next page for the tab without filling a result holder.
     */
    public List loadActivities(TabData tab) {
    	return loadActivities(tab, null);
    }
    
    /**
     * Requests the page after tab.page for the tab's sort id. A tab.page of 0 means a fresh load,
     * so the tab's items are cleared before the new ones are appended. tab.page and tab.total are
     * then set from the server reply. For example, tab.page 0 requests page 1, clears, appends,
     * and stores the server's page (normally 1), so the next call requests page 2.
     */
    public List loadActivities(TabData tab, ApiResponse resp)
    {
    	long t = System.currentTimeMillis();

    	if (t-lastSyncTime <= 2*60*1000);
    	
    	List data = null;
    	
    	OkHttpClient client = new OkHttpClient();
        Uri x = Uri.parse("http://www.app-server.example/api/v1/activitys");
        x = x.buildUpon()
        		.appendQueryParameter("page", String.valueOf(tab.page+1))
        		.appendQueryParameter("sort_id", String.valueOf(tab.tabId))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder().url(u).build();
	    
        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            
            if (json != null)
            {
	            int pageIndex = json.optInt("page");
	            int totalCount = json.optInt("total_count");
	
	            data = Lottery.parseList(json);
	            
	            if (tab.page == 0) {
	            	tab.items.clear();
	            }	            
	            
	            tab.items.addAll(data);
	
	            tab.page = pageIndex;
	            tab.total = totalCount;
            }
            
            // The holder is filled whenever a response was read: status 0 with the parsed list, or
            // 4 with null data when the envelope failed. An exception leaves the holder untouched.
            if (resp != null) {
	            resp.data = data;
	            resp.status = data != null ? 0 : 4;
            }
        } catch (IOException e0) {
            Logger.log("ServerDataManager", e0.toString());
        } catch (Exception e1) {
            Logger.log("ServerDataManager", e1.toString());
        }
        
        return data;
    }
    
    /**
     * Loads the signed-in user's activities for the tab's win filter and status type, requesting
     * the page after tab.pageNo. The list is assigned before page and total_count are read with
     * getInt. If either is missing the list is still returned, but the tab keeps its old paging
     * values. Any failure returns the initial empty list, and non-IO, non-JSON exceptions are
     * dropped silently.
     */
    public List loadMyActivities(UserBuyHistoryTab tab, String user, String token)
    {
    	List data = new ArrayList();
    	
    	OkHttpClient client = new OkHttpClient();
        Uri x = Uri.parse("https://www.app-server.example/api/v2/my/activitys");
        x = x.buildUpon()
        		.appendQueryParameter("page", String.valueOf(tab.pageNo+1))
        		.appendQueryParameter("win", String.valueOf(tab.winFilter))
        		.appendQueryParameter("status", String.valueOf(tab.tabType))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder()
	    					   .addHeader("X-AUTH-USER", user)
	    					   .addHeader("X-AUTH-TOKEN", token)
	    					   .url(u).build();
	    JSONTokener jtk = null; 
        try {
            Response resp = client.newCall(q).execute();
            jtk = new JSONTokener(resp.body().string());
            JSONObject json = (JSONObject)jtk.nextValue();
            
            if (json != null && json.optInt("status", -1)==0)
            {
            	JSONObject pd = json.optJSONObject("data");
            	if (pd!=null) {
            		data= GameResult.fromJsonArray(pd.optJSONArray("list"));
                    int pageNo = pd.getInt("page");
                    int totalCount = pd.getInt("total_count");
                    tab.pageNo=pageNo;
                    tab.totalCount=totalCount;
            	}
            }
            Logger.log("ServerDataManager", jtk.toString());
        } catch (IOException e0) {
            e0.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
        	
        }
        
        return data;
    }
    
    /**
     * Public purchase records of an activity, fetched without auth headers. Only IOException is
     * caught here, since parseData already handles JSON errors. On failure the listener reports
     * the requested page with size and total 0.
     */
    public List getRecords(String id, int page, PageListener listener)
    {
    	OkHttpClient client = new OkHttpClient();
    	Uri x = Uri.parse(String.format("http://www.app-server.example/api/v1/activitys/%s/records", id));
        x = x.buildUpon()
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder().url(u).build();
	    List data = new ArrayList();
	    
	    int pageIndex = page,
	    	pageSize = 0,
	    	totalCount = 0;
        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            
            if (json != null)
            {
            	pageIndex = json.optInt("page");
                pageSize = json.optInt("size");
                totalCount = json.optInt("total_count");

                data = LuckyRecord.parseList(json);
            }
        } catch (IOException e0) {
        	e0.printStackTrace();
        }
        
        if (listener != null)
        	listener.onPageLoaded(pageIndex, pageSize, totalCount); 
        
        return data;
    }
    
    /**
     * Collects every number of one record of an activity as strings. All exceptions are caught, so
     * the list keeps whatever numbers were added before a failure and is empty when the request
     * fails.
     */
    public List getNumbers(String activityId, long luckyId) {
    	OkHttpClient client = new OkHttpClient();
    	Uri x = Uri.parse(String.format("http://www.app-server.example/api/v1/activitys/%s/records/%s/", activityId, String.valueOf(luckyId)));
        x = x.buildUpon()
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder().url(u).build();
	    
	    List r = new ArrayList();
	    
        try {
            Response resp = client.newCall(q).execute();
            JSONObject json = parseData(resp.body().string());
            
            if (json != null) {
            	JSONArray ja = json.getJSONArray("numbers");
            	int l = ja.length();
            	for (int i=0;i<l;i++) {
            		String no = ja.getString(i);
            		r.add(no);
            	}
            }    		
        } catch(Exception e) {
        	Logger.log("ServerDataManager", e.toString());
        }
        return r;
    }
    
    /**
     * Same paging pattern as getRecords, but authenticated and limited to wins through win=1; each
     * entry is built by GameResult.
     */
    public List getMyWins(String user, String token, int page, PageListener listener)
    {
    	OkHttpClient client = new OkHttpClient();
        Uri x = Uri.parse("https://www.app-server.example/api/v2/my/activitys");
        x = x.buildUpon()
        		.appendQueryParameter("win", "1")
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder()
	    					   .addHeader("X-AUTH-USER", user)
	    					   .addHeader("X-AUTH-TOKEN", token)
	    					   .url(u).build();
	    List data = new ArrayList();
	    
	    int pageIndex = page,
	    	pageSize = 0,
	    	totalCount = 0;
        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            if (json != null)
            {
            	pageIndex = json.optInt("page");
                pageSize = json.optInt("size");
                totalCount = json.optInt("total_count");

                data= GameResult.fromJsonArray(json.optJSONArray("list"));
            }
        } catch (IOException e0) {
        	e0.printStackTrace();
        }
        
        if (listener != null)
        	listener.onPageLoaded(pageIndex, pageSize, totalCount); 
        
        return data;
    }
    
    /**
     * Builds the activities URL for another user and leaves the request, parsing and page
     * reporting to fetchList with the given credentials.
     */
    public List getUserActivities(String user, String token, int page, String userId, PageListener listener) {
    	Uri x = Uri.parse(String.format("https://www.app-server.example/api/v2/user/%s/activitys", userId));
        x = x.buildUpon()
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
        
        return fetchList(user, token, u, page, listener);
    }

    /**
     * Same as getUserActivities with win=1 added, so only that user's winning activities are
     * listed.
     */
    public List getUserWins(String user, String token, int page, String userId, PageListener listener) {
    	Uri x = Uri.parse(String.format("https://www.app-server.example/api/v2/user/%s/activitys", userId));
        x = x.buildUpon()
        		.appendQueryParameter("win", "1")
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
        
        return fetchList(user, token, u, page, listener);
    }
    
    /**
     * Passes nextPage 0, so the requested page is simply the given page.
     */
    public List getPagedRecords(String activityId, String user, String token, int page, PageListener listener) {
    	return getMyRecords(activityId, user, token, page, 0, listener);
    }
    
    /**
     * Lists the caller's own records of an activity (my=1). A non-zero nextPage replaces page in
     * the query, but the fallback page reported on failure stays page. For example, page 2 with
     * nextPage 5 requests page 5, and a failure reports onPageLoaded(2, 0, 0).
     */
    public List getMyRecords(String activityId, String user, String token, int page, int nextPage, PageListener listener) {
    	OkHttpClient client = new OkHttpClient();
        Uri.Builder b = Uri.parse(String.format("https://www.app-server.example/api/v1/activitys/%s/records", activityId)).buildUpon();
        
        b.appendQueryParameter("my", "1")
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam());
        
        if (nextPage != 0)
        	b.appendQueryParameter("page", String.valueOf(nextPage));
        else
        	b.appendQueryParameter("page", String.valueOf(page));
        
        String u = b.build().toString();
	    Request q = new Request.Builder().url(u).addHeader("X-AUTH-USER", user).addHeader("X-AUTH-TOKEN", token).build();
	    List data = new ArrayList();
	    
	    int pageIndex = page,
	    	pageSize = 0,
	    	totalCount = 0;
        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            if (json != null)
            {
            	pageIndex = json.optInt("page");
                pageSize = json.optInt("size");
                totalCount = json.optInt("total_count");

                data= WinnerInfo.fromJsonArray(json.optJSONArray("list"));
            }
        } catch (IOException e0) {
        	e0.printStackTrace();
        }
        
        if (listener != null)
        	listener.onPageLoaded(pageIndex, pageSize, totalCount); 
        
        return data;
    }

    /**
     * Expects a complete URL with its query already built. Each header is added when it is not
     * null, so an empty string is still sent, unlike in fetchBundle. Only total_count is taken
     * from the server. The page size is the number of items received, and the page index is the
     * requested page only when items arrived. For example, page 3 with 10 items and total 45
     * reports (3, 10, 45), while an empty result reports (0, 0, 45).
     */
    public List fetchList(String user, String token, String url, int page, PageListener listener) {
    	List data = new ArrayList();
    	
    	int pageIndex = 0,
    			pageSize = 0,
    			totalCount = 0;
    	
    	OkHttpClient client = new OkHttpClient();
    	Request.Builder b = new Request.Builder();
    	
    	if (user != null)
    		b.addHeader("X-AUTH-USER", user);

    	if (token != null)
    		b.addHeader("X-AUTH-TOKEN", token);
    	
    	Request req = b.url(url).build();
    	
    	try {
			Response resp = client.newCall(req).execute();
			JSONTokener jt = new JSONTokener(resp.body().string());
			JSONObject json = (JSONObject)jt.nextValue();
			
			if (json!=null && json.optInt("status",-1)==0)
			{
				JSONObject pd = json.optJSONObject("data");
				if (pd!=null)
				{
					totalCount = pd.optInt("total_count");
					data = GameResult.fromJsonArray(pd.optJSONArray("list"));
				}
			}
			
			Logger.log("ServerDataManager", jt.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			
		}
    	
    	if (listener!=null)
    	{
    		if (data!=null && !data.isEmpty())
    		{
    			pageSize = data.size();
    			pageIndex=page;
    		}
    		
    		listener.onPageLoaded(pageIndex, pageSize, totalCount);
    	}
    	
    	return data;
    }
    
    /**
     * Runs only when a session is stored. The body is read once into a string because an OkHttp
     * body can be consumed only once, and both parseData and the separate status read need it; a
     * missing status defaults to 1. Every exception is swallowed, but the unauthorized check below
     * still runs afterwards, and if ApiResponse reports the session as unauthorized,
     * UserManager.verifyToken is called.
     */
    public void syncTips(Context context) {
    	Session session = UserStorage.getSession(context);
    	if (session!=null) {
    		Uri u = Uri.parse("https://www.app-server.example/api/v2/tips");
    		u = u.buildUpon()
        			.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        			.build();
    		
    		String url = u.toString();
    		
	    	Request req = new Request.Builder().url(url)
	    										 .addHeader("X-AUTH-USER", session.getUserId())
	    										 .addHeader("X-AUTH-TOKEN", session.getToken())
	    										 .build();
	    	OkHttpClient client = new OkHttpClient();
	    	JSONObject json = null;
	    	ApiResponse resp = new ApiResponse();
	    	
	    	try {
				Response r = client.newCall(req).execute();
		    	String body = r.body().string();
		    	json = parseData(body);
		    	resp.result.response = r;
		    	resp.status = new JSONObject(body).optInt("status", 1);
			
				if (json!=null)
				{
					
					JSONObject tips = json.optJSONObject("tips");
					if (tips!=null) {
						int win = tips.optInt("award");
						int chance = tips.optInt("available_show");
						int failShow = tips.optInt("verify_fail");
						int disCount = tips.optInt("discovery");
						int rebateNotice = tips.optInt("partner_reward");
						
						// Badge flags come from counts: award 0 with available_show 0 and
						// verify_fail 2 clears the win badge but sets the show badge. The
						// discovery count and partner reward are stored as plain numbers, and the
						// whole tips object is kept as text.
						AppPreferences.setDiscoveryTips(context, disCount);
						AppPreferences.setWinBadge(context, win>0 ? true : false);
						AppPreferences.setShowBadge(context, chance>0 || failShow>0 ? true : false);
						AppPreferences.setRebateNotice(context, rebateNotice);
						AppPreferences.setTipsValue(context, tips.toString());
						// The map is stored only inside the tips branch, so a reply without tips
						// leaves the stored key untouched even when it has a map.
						JSONObject map = json.optJSONObject("map");
						if (map!=null) {
							AppPreferences.setTipsKey(context, map.toString());
						}
					}
				}
			} catch (Exception e) {
				
			}
	    	
    		if (resp.isUnauthorized()) {
    			UserManager.verifyToken(context);
    		}
    	}
    }
    
    /**
     * Fetches the calculation list of an activity without auth headers; any exception or failed
     * envelope gives null.
     */
    public CalcResult getCalcList(String activityId) {
    	CalcResult calc = null;
    	
    	OkHttpClient client = new OkHttpClient();
        Uri x = Uri.parse(String.format("http://www.app-server.example/api/v1/activitys/%s/calclist", activityId));
        x = x.buildUpon()
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
        
	    Request req = new Request.Builder().url(u).build();
	    
	    try {
			Response resp = client.newCall(req).execute();
			JSONObject json = parseData(resp.body().string());
			
			if (json!=null) {
				calc = CalcResult.parse(json);
			}
	    } catch (Exception e) {
	    	
	    }
	    
	    return calc;
    }

    public List getCachedList() {
    	return cachedList;
    }
    
    /**
     * Lists records of an activity that belong to the given user, passed as the "other" parameter,
     * without auth headers. Paging and failure behaviour match getRecords, but entries are built
     * by WinnerInfo.
     */
    public List getOtherRecords(String activityId, String userId, int page, PageListener listener) {
    	OkHttpClient client = new OkHttpClient();
    	Uri x = Uri.parse(String.format("http://www.app-server.example/api/v1/activitys/%s/records", activityId));
        x = x.buildUpon()
        		.appendQueryParameter("other", userId)
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder().url(u).build();
	    List data = new ArrayList();
	    
	    int pageIndex = page,
	    	pageSize = 0,
	    	totalCount = 0;
        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            
            if (json != null)
            {
            	pageIndex = json.optInt("page");
                pageSize = json.optInt("size");
                totalCount = json.optInt("total_count");

                data = WinnerInfo.fromJsonArray(json.optJSONArray("list"));
            }
        } catch (IOException e0) {
        	e0.printStackTrace();
        }
        
        if (listener != null)
        	listener.onPageLoaded(pageIndex, pageSize, totalCount); 
        
        return data;
    }

    /**
     * Returns null rather than an empty list when the request or the envelope fails, so callers
     * must check for null.
     */
    public List getScrollingItems() {
    	List data = null;
    	OkHttpClient client = new OkHttpClient();
    	Uri x = Uri.parse("http://www.app-server.example/api/v1/scrolling/");
        x = x.buildUpon()
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
        
	    Request q = new Request.Builder().url(u).build();

        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            
            if (json != null) {
            	data = ScrollMessage.parseList(json);
            }
        } catch (Exception e) {
        	Logger.log("ServerDataManager", e.toString());
        }
        
        return data;
    }
    
    /**
     * Authenticated transaction history restricted to my=1 and type 11. Non-IO exceptions are
     * swallowed, and the listener is still called with the requested page.
     */
    public List getTransactions(String user, String token, int page, PageListener listener) {
    	OkHttpClient client = new OkHttpClient();
    	Uri x = Uri.parse("https://www.app-server.example/api/v1/transactions");
        x = x.buildUpon()
        		.appendQueryParameter("my", "1")
        		.appendQueryParameter("type", "11")
        		.appendQueryParameter("page", String.valueOf(page))
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
	    Request q = new Request.Builder()
	    						   .addHeader("X-AUTH-USER", user)
	    						   .addHeader("X-AUTH-TOKEN", token)
	    						   .url(u).build();
	    List data = new ArrayList();
	    
	    int pageIndex = page,
	    		pageSize = 0,
	    		totalCount = 0;
        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            if (json != null)
            {
            	pageIndex = json.optInt("page");
                pageSize = json.optInt("size");
                totalCount = json.optInt("total_count");

                data= TransactionRecord.parseList(json.optJSONArray("list"));
            }
        } catch (IOException e0) {
        	e0.printStackTrace();
        } catch (Exception e) {
        	
        }
        
        if (listener != null)
        	listener.onPageLoaded(pageIndex, pageSize, totalCount); 
        
        return data;
    }

    /**
     * Like getScrollingItems, returns null on any failure and otherwise the list Banner.parseList
     * builds from the data object.
     */
    public List getBanners() {
    	List data = null;
    	OkHttpClient client = new OkHttpClient();
    	Uri x = Uri.parse("http://www.app-server.example/api/v1/banners/");
        x = x.buildUpon()
        		.appendQueryParameter("p", DeviceInfo.getDeviceParam())
        		.build();
        String u = x.toString();
        
	    Request q = new Request.Builder().url(u).build();

        try {
            Response r = client.newCall(q).execute();
            JSONObject json = parseData(r.body().string());
            
            if (json != null) {
            	data = Banner.parseList(json);
            }
        } catch (Exception e) {
        	Logger.log("ServerDataManager", e.toString());
        }
        
        return data;
    }
}
