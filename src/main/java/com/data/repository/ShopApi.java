/*
 * Wraps each shop service endpoint in a static method that builds a URL or request body, sends it
 * through HttpRequester, and turns the JSON reply into an ApiResponse. Most calls attach the
 * headers from buildAuthHeaders, pass the response's result field along to the requester, read the
 * top-level status, then parse the data object with a model class such as Coupon or CartItem into
 * the data field. The paged calls merge items into a ShowFilter or PagedResult owned by the
 * caller, so the same object must be passed back on each later call. Each request method catches
 * its own exceptions; most then change a status still at 0 to 4, while some keep whatever status
 * they had.
 */
package com.data.repository;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import com.app.account.Coupon;
import com.app.account.CartItem;
import com.app.account.CategoryList;
import com.app.account.Lottery;
import com.app.account.Notice;
import com.app.account.RecordItem;
import com.app.account.RewardRecord;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.shop.lottery.order.OrderInfo;
import com.lorsalin.shop.address.Region;
import com.lorsalin.shop.address.ReceiverInfo;
import com.lorsalin.shop.category.CategoryItem;
import com.lorsalin.shop.level.LevelInfo;
import com.lorsalin.shop.level.LevelInfo2;
import com.lorsalin.shop.level.LevelList;
import com.lorsalin.shop.level.WeeklyHistory;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopApi {
    /**
     * Builds the header map shared by the authenticated calls. A null or empty user id or token is
     * left out rather than sent blank, so passing both empty yields a map holding only
     * Content-Type. The form-urlencoded Content-Type is put into every map returned here,
     * including the maps handed to the JSON posting calls.
     */
    private static Map buildAuthHeaders(String userId, String token) {
        Map headers = new HashMap();
        if (!TextUtils.isEmpty(userId)) {
            headers.put("X-AUTH-USER", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            headers.put("X-AUTH-TOKEN", token);
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        return headers;
    }

    /**
     * Loads the next page of credit records into showFilter, which here keeps the last loaded page
     * in limit and the server's total_count in offset. Starting with limit 0 requests page 1; a
     * nonempty reply then replaces items and sets limit to 1, and the next call asks for page 2.
     * An empty page leaves items and limit alone, so a repeat call asks for the same page again.
     */
    public static ApiResponse fetchCreditRecords(String userId, String token, ShowFilter showFilter) {
        int page = showFilter.limit + 1;
        Builder builder = Uri.parse("http://www.shop-service.example/api/v1/credit/records/").buildUpon().appendQueryParameter("page", String.valueOf(page));
        // The filter type maps to the query value: GET sends type=1, EXCHANGE sends type=2, and
        // any other type sends no type parameter at all.
        if (showFilter.type == ListType.GET) {
            builder.appendQueryParameter("type", String.valueOf(1));
        } else if (showFilter.type == ListType.EXCHANGE) {
            builder.appendQueryParameter("type", String.valueOf(2));
        }
        String url = builder.build().toString();
        ApiResponse resp = new ApiResponse();
        try {
            // The requester receives resp.result together with the URL and headers; the reply is
            // taken as a JSON object whose top level holds status and data.
            JSONObject jsonData = HttpRequester.getJson(url, buildAuthHeaders(userId, token), resp.result);
            // Status is read before data is parsed, so if parsing later throws, a nonzero status
            // from the server survives the catch below and only a status of 0 is changed to 4.
            resp.status = jsonData.getInt("status");
            JSONObject data = jsonData.getJSONObject("data");
            List<RecordItem> items = RecordItem.parseList(data);
            if (items.size() != 0) {
                // Only a reload from page 1 drops the earlier items; later pages are appended
                // after them.
                if (page == 1) {
                    showFilter.items.clear();
                }
                showFilter.items.addAll(items);
                showFilter.limit = page;
            }
            // total_count is stored even when the page came back empty.
            showFilter.offset = data.getInt("total_count");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from the network call or from a missing key, lands here; the stack
            // trace is printed and a status still at 0 becomes 4, the same handling most methods
            // below repeat.
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Loads the next coupon page for pagedResult.status, using pagedResult.page as the last page
     * already loaded. Example: page 2 requests page 3; if three coupons come back, page becomes 3
     * and the coupons are appended.
     */
    public static ApiResponse loadMoreCoupons(String userId, String token, PagedResult pagedResult) {
        ApiResponse resp = new ApiResponse();
        try {
            int page = pagedResult.page + 1;
            // The status filter is appended before the page, so the query reads status first and
            // page second, for example status=1&page=3.
            Builder builder = Uri.parse("http://www.shop-service.example/api/v1/coupons/").buildUpon().appendQueryParameter("status", String.valueOf(pagedResult.status));
            builder.appendQueryParameter("page", String.valueOf(page));
            String url = builder.build().toString();
            JSONObject jresp = HttpRequester.getJson(url, buildAuthHeaders(userId, token), resp.result);
            resp.status = jresp.getInt("status");
            JSONObject data = jresp.getJSONObject("data");
            List<Coupon> items = Coupon.parseList(data.getJSONArray("list"));
            // size takes the server total before the items are merged, so it is updated even when
            // the list is empty.
            pagedResult.size = data.getInt("total_count");
            if (items.size() > 0) {
                pagedResult.page = page;
            }
            // Unlike fetchCreditRecords, this reset on page 1 runs whether or not any coupons
            // arrived, so a first page with no coupons leaves items empty while page stays
            // unchanged.
            if (page == 1) {
                pagedResult.items.clear();
            }
            pagedResult.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Fetches the coupons usable for an order worth sum, sent as the price parameter, and replaces
     * the contents of pagedResult rather than appending: list fills items and pending_list fills
     * extraItems. Both arrays are read with optJSONArray, so a missing key does not throw at that
     * point.
     */
    public static ApiResponse fetchCoupons(String userId, String token, int sum, PagedResult pagedResult) {
        ApiResponse apiresp = new ApiResponse();
        try {
            Builder builder = Uri.parse("http://www.shop-service.example/api/v1/coupons/available/").buildUpon().appendQueryParameter("price", String.valueOf(sum));
            String url = builder.build().toString();
            JSONObject resp = HttpRequester.getJson(url, buildAuthHeaders(userId, token), apiresp.result);
            apiresp.status = resp.getInt("status");
            JSONObject data = resp.getJSONObject("data");
            List<Coupon> items = Coupon.parseList(data.optJSONArray("list"));
            List<Coupon> xitems = Coupon.parseList(data.optJSONArray("pending_list"));
            // total_count is required and is read before either list is cleared, so its absence
            // sends control to the catch with items and extraItems untouched.
            pagedResult.size = data.getInt("total_count");
            pagedResult.items.clear();
            pagedResult.extraItems.clear();
            pagedResult.items.addAll(items);
            pagedResult.extraItems.addAll(xitems);
        } catch (Exception e) {
            e.printStackTrace();
            if (apiresp.status == 0) {
                apiresp.status = 4;
            }
        }
        return apiresp;
    }

    /**
     * Fetches one page of reward records; the caller tracks the page number itself, and the parsed
     * list is placed in data without any merging.
     */
    public static ApiResponse fetchRewardRecords(String userId, String token, int page) {
        ApiResponse result = new ApiResponse();
        try {
            Builder builder = Uri.parse("http://www.shop-service.example/api/v1/partner/reward/records/").buildUpon();
            builder.appendQueryParameter("page", String.valueOf(page));
            String url = builder.build().toString();
            JSONObject jresp = HttpRequester.getJson(url, buildAuthHeaders(userId, token), result.result);
            result.status = jresp.getInt("status");
            JSONArray jrewards = jresp.getJSONObject("data").getJSONArray("list");
            // The list comes from data.list; a missing data or list key throws and leaves data
            // unset.
            result.data = RewardRecord.parseList(jrewards);
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Lists the regions under regionId, sent as the area_id parameter, and puts the parsed regions
     * array in data.
     */
    public static ApiResponse fetchRegions(String userId, String token, long regionId) {
        ApiResponse result = new ApiResponse();
        String url = Uri.parse("http://www.shop-service.example/api/v1/regions/").buildUpon().appendQueryParameter("area_id", String.valueOf(regionId)).build().toString();
        try {
            JSONObject resp = HttpRequester.getJson(url, buildAuthHeaders(userId, token), result.result);
            result.status = resp.getInt("status");
            JSONArray regions = resp.getJSONObject("data").getJSONArray("regions");
            result.data = Region.parseList(regions);
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Posts a new entry to a topic with its title, text and image keys as a form body. No fallback
     * status is set here: an exception leaves status at whatever value it held before the failure.
     */
    public static ApiResponse submitPost(String userId, String token, long topicId, String title, String content, List<String> imgKeys) {
        ApiResponse result = new ApiResponse();
        // topicId is formatted into the path, so topic 7 posts to topics/7/posts/.
        String url = String.format("http://www.shop-service.example/api/v1/topics/%s/posts/", new Object[]{Long.valueOf(topicId)});

        try {
            // The body is built inside the try, so an exception from buildImagesBody is also
            // absorbed here with status unchanged.
            RequestBody body = buildImagesBody(title, content, imgKeys);
            JSONObject resp = HttpRequester.postBody(url, body, buildAuthHeaders(userId, token), result.result);
            result.status = resp.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Image keys are sent as one comma-separated form field
    private static RequestBody buildImagesBody(String title, String content, List<String> imgKeys) {
        // The loop appends every key except the last followed by a comma, then the last key is
        // added alone; for keys a, b and c the field becomes a,b,c, and a single key is sent as
        // is.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < imgKeys.size() - 1; i++) {
            sb.append((String) imgKeys.get(i)).append(",");
        }

        sb.append((String) imgKeys.get(imgKeys.size() - 1));
        // String.valueOf turns a null title or content into the text null rather than leaving the
        // field out.
        return new FormEncodingBuilder()
                .add("title", String.valueOf(title))
                .add("content", String.valueOf(content))
                .add("images", sb.toString())
                .build();
    }

    /**
     * Registers an account over HTTPS with a JSON body of phone, password, auth_code and
     * inviter_id. When the reply carries a data object, its bind string becomes data; otherwise
     * data is left untouched while the status is still returned.
     */
    public static ApiResponse register(String phone, String password, String authCode, String inviterId) {
        ApiResponse resp = new ApiResponse();
        JSONObject regForm = new JSONObject();

        try {
            regForm.put("phone", phone);
            regForm.put("password", password);
            regForm.put("auth_code", authCode);
            regForm.put("inviter_id", inviterId);
            JSONObject xresult = HttpRequester.postJson("https://www.shop-service.example/api/v1/user/register/", regForm.toString(), resp.result);
            resp.status = xresult.getInt("status");
            JSONObject data = xresult.optJSONObject("data");
            if (data != null) {
                // optString returns a value even when bind is absent, so data is set whenever a
                // data object exists.
                resp.data = data.optString("bind");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }

        return resp;
    }

    /**
     * Adds a receiving address, sending the text of receiverInfo.toString() as the JSON body, and
     * returns the new address id from data as an int; optInt yields 0 when id is absent.
     */
    public static ApiResponse submitReceipt(String userId, String token, ReceiverInfo receiverInfo) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jresp = HttpRequester.postJsonWithHeaders("http://www.shop-service.example/api/v1/receipts/add/", receiverInfo.toString(), buildAuthHeaders(userId, token), result.result);
            result.status = jresp.getInt("status");
            JSONObject data = jresp.optJSONObject("data");
            result.data = data.optInt("id");
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Sends the cart as one form field named list whose value is a JSON array text, one object per
     * quota holding activity_id and quantity, and returns the cart items the server places in
     * reply. A null entries list still sends a request, with list set to an empty array.
     */
    public static ApiResponse syncCart(String userId, String token, List<ActivityQuota> entries) {
        ApiResponse result = new ApiResponse();

        try {
            JSONArray jsonArray = new JSONArray();
            if (entries != null) {
                Iterator<ActivityQuota> iterator = entries.iterator();

                while (iterator.hasNext()) {
                    ActivityQuota quota = (ActivityQuota) iterator.next();
                    JSONObject jentry = new JSONObject();
                    jentry.put("activity_id", quota.activityId);
                    jentry.put("quantity", quota.quantity);
                    jsonArray.put(jentry);
                }
            }

            // Example: two quotas give a list value of an array with two objects, in the order the
            // iterator returned them, each carrying that quota's activity_id and quantity.
            RequestBody body = new FormEncodingBuilder().add("list", jsonArray.toString()).build();
            JSONObject jsonData = HttpRequester.postBody("http://www.shop-service.example/api/v1/cart/place/", body, buildAuthHeaders(userId, token), result.result);
            result.status = jsonData.getInt("status");
            JSONObject data = jsonData.getJSONObject("data");
            JSONArray jentries = data.getJSONArray("list");
            List<CartItem> orders = CartItem.parseList(jentries);
            result.data = orders;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }

        return result;
    }

    /**
     * Lists saved addresses for one shipping type, which is formatted straight into the query
     * string; data comes from the list array inside data.
     */
    public static ApiResponse fetchReceipts(String userId, String token, int shippingType) {
        ApiResponse resp = new ApiResponse();
        try {
            String url = String.format("http://www.shop-service.example/api/v1/receipts/?shipping_type=%s", new Object[]{Integer.valueOf(shippingType)});
            JSONObject jsonData = HttpRequester.getJson(url, buildAuthHeaders(userId, token), resp.result);
            resp.status = jsonData.getInt("status");
            JSONObject data = jsonData.optJSONObject("data");
            JSONArray jlist = data.optJSONArray("list");
            // ReceiverInfo.fromJsonArray receives the result of optJSONArray, which is null if
            // list is absent.
            List<ReceiverInfo> receiverInfos = ReceiverInfo.fromJsonArray(jlist);
            resp.data = receiverInfos;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Attaches an address to orderId, serialising it with toJson rather than the toString used by
     * submitReceipt and modifyReceipt, and takes the credentials from the session. Only the status
     * is read, and exceptions set no fallback status.
     */
    public static ApiResponse submitReceiptFor(Session session, String orderId, ReceiverInfo receiverInfo) {
        ApiResponse resp = new ApiResponse();
        try {
            String url = String.format("http://www.shop-service.example/api/v1/orders/%s/receipt/", new Object[]{orderId});
            // The payload is built inside the try, so a failure in toJson is caught as well.
            String payload = receiverInfo.toJson().toString();
            JSONObject data = HttpRequester.postJsonWithHeaders(url, payload,
                    buildAuthHeaders(session.getUserId(), session.getToken()), resp.result);

            resp.status = data.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Returns the applied integer from data; a missing data object or applied key throws and, with
     * a status of 0, ends as status 4.
     */
    public static ApiResponse fetchApplyStatus(String userId, String token) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jdata = HttpRequester.getJson("http://www.shop-service.example/api/v1/charge/apply_status/", buildAuthHeaders(userId, token), result.result);
            result.status = jdata.getInt("status");
            result.data = jdata.getJSONObject("data").getInt("applied");
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Reads the signed-in user's profile and converts data with UserInfo.fromJson; the status is
     * set before that conversion, so it is kept if the conversion throws.
     */
    public static ApiResponse fetchUserInfo(String userId, String token) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jdata = HttpRequester.getJson("http://www.shop-service.example/api/v1/user/profile/", buildAuthHeaders(userId, token), result.result);
            result.status = jdata.getInt("status");
            JSONObject account = jdata.getJSONObject("data");
            result.data = UserInfo.fromJson(account);
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Reads the credit endpoint and parses its data object with CategoryList.parse, leaving the
     * result in data.
     */
    public static ApiResponse fetchMemberInfo(String userId, String token) {
        ApiResponse resp = new ApiResponse();
        try {
            JSONObject xresult = HttpRequester.getJson("http://www.shop-service.example/api/v1/credit/", buildAuthHeaders(userId, token), resp.result);
            resp.status = xresult.getInt("status");
            JSONObject data = xresult.getJSONObject("data");
            resp.data = CategoryList.parse(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Logs in over HTTPS with phone and password in a JSON body; the data object is read with
     * optJSONObject, and whatever UserInfo.fromJson returns for it becomes data.
     */
    public static ApiResponse login(String phone, String password) {
        ApiResponse result = new ApiResponse();
        JSONObject loginForm = new JSONObject();

        try {
            loginForm.put("phone", phone);
            loginForm.put("password", password);
            JSONObject jdata = HttpRequester.postJson("https://www.shop-service.example/api/v1/user/login/", loginForm.toString(), result.result);
            result.status = jdata.getInt("status");
            JSONObject account = jdata.optJSONObject("data");
            result.data = UserInfo.fromJson(account);
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }

        return result;
    }

    /**
     * Resets the password with a PUT of phone, auth_code and password over HTTPS. Only the status
     * is returned, and a failure sets no fallback status.
     */
    public static ApiResponse resetPassword(String phone, String authCode, String password) {
        ApiResponse apiresp = new ApiResponse();
        JSONObject joform = new JSONObject();

        try {
            joform.put("phone", phone);
            joform.put("auth_code", authCode);
            joform.put("password", password);
            JSONObject resp = HttpRequester.putJson("https://www.shop-service.example/api/v1/user/password/reset/", joform.toString(), apiresp.result);
            apiresp.status = resp.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiresp;
    }

    /**
     * Posts with no body and returns the added_credit integer from data.
     */
    public static ApiResponse claimCredit(String userId, String token) {
        ApiResponse result = new ApiResponse();

        try {
            JSONObject jdata = HttpRequester.postJsonWithHeaders("http://www.shop-service.example/api/v1/credit/share/", null, buildAuthHeaders(userId, token), result.result);
            result.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            int addedCredit = data.getInt("added_credit");
            result.data = addedCredit;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }

        return result;
    }

    /**
     * Posts with no body and packs two numbers into a Range: minValue takes exchanged_credit and
     * maxValue takes added_price. Both are read with getInt, so either key missing leaves data
     * unset.
     */
    public static ApiResponse exchangeCredit(String userId, String token) {
        ApiResponse result = new ApiResponse();

        try {
            JSONObject jdata = HttpRequester.postJsonWithHeaders(
                    "http://www.shop-service.example/api/v1/credit/exchange/", null,
                    buildAuthHeaders(userId, token), result.result
            );
            result.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            Range resort = new Range();
            resort.minValue = data.getInt("exchanged_credit");
            resort.maxValue = data.getInt("added_price");
            result.data = resort;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }

        return result;
    }

    /**
     * Fetches activities for the category topicId without auth headers; limit is sent as the page
     * number exactly as given, not incremented, so paging is the caller's job. Lottery.parseList
     * receives the whole data object, not an array.
     */
    public static ApiResponse fetchPage(long topicId, int limit) {
        ApiResponse resp = new ApiResponse();
        try {
            String url = String.format("http://www.shop-service.example/api/v1/categorys/%s/activitys/", new Object[]{Long.valueOf(topicId)});
            Builder builder = Uri.parse(url).buildUpon();
            // Example: fetchPage(3, 2) requests categorys/3/activitys/ with page=2.
            builder.appendQueryParameter("page", String.valueOf(limit));

            url = builder.build().toString();
            JSONObject xresult = HttpRequester.getJson(url, null, resp.result);
            resp.status = xresult.getInt("status");
            JSONObject jpage = xresult.getJSONObject("data");
            List<Lottery> lotteries = Lottery.parseList(jpage);
            resp.data = lotteries;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Asks the auth_code endpoint about phone for the purpose func. data becomes the image flag,
     * false when that key is absent, but stays unset when the reply has no data object, so callers
     * must handle both cases.
     */
    public static ApiResponse checkImageCaptcha(String phone, String func) {
        ApiResponse resp = new ApiResponse();
        Builder builder = Uri.parse("http://www.shop-service.example/api/v1/user/auth_code/").buildUpon();
        Uri uri = builder.appendQueryParameter("phone", phone).appendQueryParameter("use", func).build();
        String url = uri.toString();

        try {
            JSONObject jresp = HttpRequester.getJson(url, null, resp.result);
            resp.status = jresp.getInt("status");
            JSONObject xdata = jresp.optJSONObject("data");
            if (xdata != null) {
                resp.data = xdata.optBoolean("image", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }

        return resp;
    }

    /**
     * Checks authCode for phone with a JSON post; only the status is returned and no fallback
     * status is set.
     */
    public static ApiResponse verifyAuthCode(String phone, String authCode) {
        ApiResponse result = new ApiResponse();
        JSONObject jtmp = new JSONObject();

        try {
            jtmp.put("phone", phone);
            jtmp.put("auth_code", authCode);
            JSONObject resp = HttpRequester.postJson("http://www.shop-service.example/api/v1/user/auth_code/verify/", jtmp.toString(), result.result);
            result.status = resp.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Verifies an image code, sent as the form fields code and phone without auth headers; only
     * the status is returned, with no fallback on failure.
     */
    public static ApiResponse verifyImageCode(String phone, String code) {
        ApiResponse result = new ApiResponse();

        try {
            RequestBody body = new FormEncodingBuilder().add("code", code).add("phone", phone).build();
            JSONObject xresult = HttpRequester.postBody("http://www.shop-service.example/api/v1/user/imagecode/verify/", body, null, result.result);
            result.status = xresult.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the status of orderId within activityId; both ids are formatted into the path, and the
     * info object nested in data is parsed into an OrderInfo.
     */
    public static ApiResponse fetchOrderStatus(String userId, String token, String activityId, String orderId) {
        ApiResponse resp = new ApiResponse();
        try {
            String url = String.format("http://www.shop-service.example/api/v1/activitys/%s/orders/%s/status", new Object[]{activityId, orderId});
            JSONObject data = HttpRequester.getJson(url, buildAuthHeaders(userId, token), resp.result);
            resp.status = data.getInt("status");
            JSONObject dataObj = data.getJSONObject("data");
            // Both data and its info child are required; either one missing throws before data is
            // set.
            JSONObject infoObj = dataObj.getJSONObject("info");
            OrderInfo orderInfo = OrderInfo.parse(infoObj);
            resp.data = orderInfo;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Fetches the full ranking with no auth headers, requesting the same URL the two-argument
     * overload uses when its arguments fall outside the accepted range.
     */
    public static ApiResponse fetchLevelList() {
        ApiResponse apiResponse = new ApiResponse();
        try {
            JSONObject body = HttpRequester.getJson("http://www.shop-service.example/api/v1/level/ranking/", null, apiResponse.result);
            apiResponse.status = body.getInt("status");
            JSONObject data = body.getJSONObject("data");
            JSONArray jArray = data.getJSONArray("list");
            List<LevelList> levelList = LevelList.parseList(jArray);
            apiResponse.data = levelList;
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResponse.status == 0) {
                apiResponse.status = 4;
            }
        }
        return apiResponse;
    }

    public static ApiResponse fetchUploadToken(String userId, String token) {
        ApiResponse resp = new ApiResponse();
        try {
            JSONObject data = HttpRequester.getJson("http://www.shop-service.example/api/v1/upload/token/", buildAuthHeaders(userId, token), resp.result);
            resp.status = data.getInt("status");
            JSONObject tkData = data.optJSONObject("data");
            if (tkData != null) {
                StringPair pair = new StringPair();
                // The mapping crosses the names: host goes into value and the upload token goes
                // into name.
                pair.value = tkData.optString("host");
                pair.name = tkData.optString("token");
                resp.data = pair;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Fetches the weekly history list without auth headers and stores the parsed list in data.
     */
    public static ApiResponse fetchWeeklyHistory() {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jdata = HttpRequester.getJson("http://www.shop-service.example/api/v1/level/weekly_history/", null, result.result);
            result.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            JSONArray jhistory = data.getJSONArray("list");
            List entries = WeeklyHistory.parseList(jhistory);
            result.data = entries;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Requests a slice of the ranking when limit is positive and count is zero or more; otherwise
     * it uses the URL with no parameters.
     */
    public static ApiResponse fetchLevelList(int limit, int count) {
        ApiResponse resp = new ApiResponse();
        try {
            String url;
            // Example: limit 20 and count 40 request limit=20&count=40, while limit 0 with any
            // count, or count -1, requests the plain ranking URL.
            if (limit > 0 && count >= 0) {
                url = String.format("http://www.shop-service.example/api/v1/level/ranking/?limit=%s&count=%s", new Object[]{Integer.valueOf(limit), Integer.valueOf(count)});
            } else {
                url = "http://www.shop-service.example/api/v1/level/ranking/";
            }

            // Both URL choices share the same parsing of data.list into LevelList entries.
            JSONObject jdata = HttpRequester.getJson(url, null, resp.result);
            resp.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            JSONArray xlv = data.getJSONArray("list");
            List<LevelList> entries = LevelList.parseList(xlv);
            resp.data = entries;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Reads the current cart and parses its list with CartItem.parseList, the same parser syncCart
     * uses for its reply.
     */
    public static ApiResponse fetchEntries(String userId, String token) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject jdata = HttpRequester.getJson("http://www.shop-service.example/api/v1/cart/", buildAuthHeaders(userId, token), result.result);
            result.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            JSONArray jentries = data.getJSONArray("list");
            List<CartItem> entries = CartItem.parseList(jentries);
            result.data = entries;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }
        return result;
    }

    /**
     * Fetches discovery notices for the user and stores the parsed list in data.
     */
    public static ApiResponse fetchNotifications(String userId, String token) {
        ApiResponse result = new ApiResponse();

        try {
            JSONObject jdata = HttpRequester.getJson("http://www.shop-service.example/api/v1/discovery/notices/", buildAuthHeaders(userId, token), result.result);
            result.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            JSONArray jnotes = data.getJSONArray("list");
            List notices = Notice.parseList(jnotes);
            result.data = notices;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }

        return result;
    }

    /**
     * Updates only the profile fields the request fills in, as a JSON PUT over HTTPS with
     * credentials from the session. On success the server's avatar_id is written back into
     * request, which itself becomes data.
     */
    public static ApiResponse updateProfile(Session session, AvatarUploadRequest request) {
        ApiResponse result = new ApiResponse();
        JSONObject joRequest = new JSONObject();

        try {
            if (!TextUtils.isEmpty(request.nickName)) {
                joRequest.put("nick_name", request.nickName);
            }

            // Phone and auth code are sent only as a pair; if either is empty, neither is sent.
            if (!TextUtils.isEmpty(request.phone) && !TextUtils.isEmpty(request.authCode)) {
                joRequest.put("phone", request.phone);
                joRequest.put("auth_code", request.authCode);
            }

            // Likewise the new password goes out only together with the old one.
            if (!TextUtils.isEmpty(request.oldPassword) && !TextUtils.isEmpty(request.password)) {
                joRequest.put("old_password", request.oldPassword);
                joRequest.put("password", request.password);
            }

            if (!TextUtils.isEmpty(request.avatar)) {
                joRequest.put("avatar", request.avatar);
            }

            if (!TextUtils.isEmpty(request.avatarId)) {
                joRequest.put("avatar_id", request.avatarId);
            }

            JSONObject resp = HttpRequester.putJsonWithHeaders("https://www.shop-service.example/api/v1/user/profile/", joRequest.toString(),
                    buildAuthHeaders(session.getUserId(), session.getToken()), result.result);
            result.status = resp.getInt("status");
            JSONObject data = resp.getJSONObject("data");
            // A missing avatar_id overwrites the request's old value with the optString default.
            // If data itself is missing, getJSONObject throws first, so request keeps its old
            // avatarId and data stays unset.
            request.avatarId = data.optString("avatar_id");
            result.data = request;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.status == 0) {
                result.status = 4;
            }
        }

        return result;
    }

    /**
     * Sends feedback as form fields; a null content skips the request entirely and returns the
     * response with status untouched.
     */
    public static ApiResponse submitFeedback(String userId, String token, String content, String qq) {
        ApiResponse resp = new ApiResponse();

        try {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            RequestBody body;
            JSONObject xresult;
            if (content != null) {
                builder.add("content", content);
                // qq is added only when it is neither null nor empty.
                if (qq != null && !TextUtils.isEmpty(qq)) {
                    builder.add("qq", qq);
                }

                body = builder.build();
                // Auth headers are attached only when both userId and token are non-null;
                // otherwise the same form is posted with null headers.
                if (userId != null && token != null) {
                    xresult = HttpRequester.postBody("http://www.shop-service.example/api/v1/feedback/", body, buildAuthHeaders(userId, token), resp.result);
                } else {
                    xresult = HttpRequester.postBody("http://www.shop-service.example/api/v1/feedback/", body, null, resp.result);
                }
                // This early return means the shared return below is reached only when content is
                // null or an exception was caught.
                resp.status = xresult.getInt("status");
                return resp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Asks the server to delete the uploaded items named by keys, sent as a JSON array under keys.
     * A null or empty list skips the request and returns the fresh response; failures set no
     * fallback status.
     */
    public static ApiResponse removeKeys(String userId, String token, List<String> keys) {
        ApiResponse resp = new ApiResponse();

        if (keys != null && !keys.isEmpty()) {
            try {
                JSONObject body = new JSONObject();
                JSONArray array = new JSONArray();
                for (String key : keys) {
                    array.put(key);
                }
                body.put("keys", array);

                JSONObject data = HttpRequester.postJsonWithHeaders("http://www.shop-service.example/api/v1/upload/remove/", body.toString(),
                        buildAuthHeaders(userId, token), resp.result);
                resp.status = data.getInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resp;
    }

    /**
     * Reads the user's level and parses data with LevelInfo.fromJson.
     */
    public static ApiResponse fetchUserLevel(String userId, String token) {
        ApiResponse resp = new ApiResponse();
        try {
            JSONObject data = HttpRequester.getJson("http://www.shop-service.example/api/v1/user/level/", buildAuthHeaders(userId, token), resp.result);
            resp.status = data.getInt("status");
            JSONObject jlevel = data.getJSONObject("data");
            LevelInfo levelInfo = LevelInfo.fromJson(jlevel);
            resp.data = levelInfo;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Sends cmd as a query parameter and returns only the status.
     */
    public static ApiResponse executeCommand(String userId, String token, String cmd) {
        ApiResponse resp = new ApiResponse();
        try {
            Builder builder = Uri.parse("http://www.shop-service.example/api/v1/command/").buildUpon();
            Uri uri = builder.appendQueryParameter("cmd", cmd).build();
            String url = uri.toString();
            JSONObject xresult = HttpRequester.getJson(url, buildAuthHeaders(userId, token), resp.result);
            resp.status = xresult.getInt("status");
            // The data object is fetched and discarded, so its absence throws and, with status 0,
            // yields 4.
            xresult.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Copies the integer list from data into an int array of the same length, in order; an empty
     * list gives an empty array and a non-integer element throws from getInt.
     */
    public static ApiResponse fetchIds(String userId, String token) {
        ApiResponse resp = new ApiResponse();
        try {
            JSONObject jdata = HttpRequester.getJson("http://www.shop-service.example/api/v1/recommend/gids/", buildAuthHeaders(userId, token), resp.result);
            resp.status = jdata.getInt("status");
            JSONObject data = jdata.getJSONObject("data");
            JSONArray jlist = data.getJSONArray("list");
            int[] ids = new int[jlist.length()];

            for (int i = 0; i < jlist.length(); i++) {
                ids[i] = jlist.getInt(i);
            }
            resp.data = ids;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Claims the reward for a level, sending itemId as the form field level.
     */
    public static ApiResponse claimLevelReward(String userId, String token, int itemId) {
        ApiResponse resp = new ApiResponse();
        try {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("level", String.valueOf(itemId));
            RequestBody body = builder.build();
            JSONObject xresult = HttpRequester.postBody("http://www.shop-service.example/api/v1/user/level/reward/", body, buildAuthHeaders(userId, token), resp.result);
            resp.status = xresult.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }

        return resp;
    }

    /**
     * Checks in with an empty post and, when data is present, returns a LowHighPair whose high is
     * continuous_times and low is added_credit; optInt gives 0 for either key that is missing.
     */
    public static ApiResponse checkIn(String userId, String token) {
        ApiResponse apiResponse = new ApiResponse();
        try {
            JSONObject body = HttpRequester.postJsonWithHeaders("http://www.shop-service.example/api/v1/credit/checkin/", null, buildAuthHeaders(userId, token), apiResponse.result);
            apiResponse.status = body.getInt("status");
            JSONObject data = body.optJSONObject("data");
            if (data != null) {
                LowHighPair pair = new LowHighPair();
                pair.high = data.optInt("continuous_times");
                pair.low = data.optInt("added_credit");
                apiResponse.data = pair;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResponse.status == 0) {
                apiResponse.status = 4;
            }
        }
        return apiResponse;
    }

    /**
     * Marks the tips as read with a plain GET; only the status is returned and no fallback status
     * is set.
     */
    public static ApiResponse markRead(String userId, String token) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject resp = HttpRequester.getJson("http://www.shop-service.example/api/v1/tips/about/read/", buildAuthHeaders(userId, token), result.result);
            result.status = resp.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes an address by posting with no body to a URL built from address.id and
     * address.shippingType.
     */
    public static ApiResponse removeReceipt(String userId, String token, ReceiverInfo address) {
        ApiResponse resp = new ApiResponse();
        try {
            String removeFormat = "http://www.shop-service.example/api/v1/receipts/%s/remove/?shipping_type=%s";
            // Example: id 12 with shipping type 1 gives receipts/12/remove/ with shipping_type=1.
            String url = String.format(removeFormat, new Object[]{Long.valueOf(address.id), Integer.valueOf(address.shippingType)});
            JSONObject xresult = HttpRequester.postJsonWithHeaders(url, null, buildAuthHeaders(userId, token), resp.result);
            resp.status = xresult.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Updates an address, putting its id in the path and sending address.toString() as the body,
     * the same serialisation submitReceipt uses.
     */
    public static ApiResponse modifyReceipt(String userId, String token, ReceiverInfo address) {
        ApiResponse resp = new ApiResponse();
        try {
            String modifyFormat = "http://www.shop-service.example/api/v1/receipts/%s/modify/";
            String url = String.format(modifyFormat, new Object[]{Long.valueOf(address.id)});
            JSONObject xresult = HttpRequester.postJsonWithHeaders(url, address.toString(), buildAuthHeaders(userId, token), resp.result);
            resp.status = xresult.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Fetches all categories without auth headers and converts the categorys array with
     * CategoryItem.listFromJson.
     */
    public static ApiResponse fetchCategories() {
        ApiResponse resp = new ApiResponse();
        try {
            JSONObject jsonData = HttpRequester.getJson("http://www.shop-service.example/api/v1/categorys/", null, resp.result);
            resp.status = jsonData.getInt("status");
            JSONObject data = jsonData.getJSONObject("data");
            JSONArray categorysArray = data.getJSONArray("categorys");
            List<CategoryItem> categorys = CategoryItem.listFromJson(categorysArray);
            resp.data = categorys;
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

    /**
     * Posts a logout with no body using the given credentials; only the status is read and
     * failures set no fallback status.
     */
    public static ApiResponse logout(String userId, String token) {
        ApiResponse result = new ApiResponse();
        try {
            JSONObject resp = HttpRequester.postJsonWithHeaders("http://www.shop-service.example/api/v1/user/logout/", null, buildAuthHeaders(userId, token), result.result);
            result.status = resp.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a user's public profile without auth headers; userId is formatted into the query, and
     * data is parsed with LevelInfo2.fromJson.
     */
    public static ApiResponse fetchPublicProfile(String userId) {
        ApiResponse resp = new ApiResponse();
        try {
            String url = String.format("http://www.shop-service.example/api/v1/user/public_profile?user_id=%s", userId);
            JSONObject jprofile = HttpRequester.getJson(url, null, resp.result);
            resp.status = jprofile.getInt("status");
            JSONObject jdata = jprofile.getJSONObject("data");
            resp.data = LevelInfo2.fromJson(jdata);
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.status == 0) {
                resp.status = 4;
            }
        }
        return resp;
    }

	/**
	 * Confirms orderId by posting an empty JSON object, then reuses the body variable to hold the
	 * reply. Only the status is read, and a failure sets no fallback status.
	 */
	public static ApiResponse confirmOrder(Session session, String orderId) {
        ApiResponse resp = new ApiResponse();
        JSONObject body = new JSONObject();
        try {
            // String.format inserts orderId directly, so a null orderId becomes the text null in
            // the path.
            String url = String.format("http://www.shop-service.example/api/v1/orders/%s/confirm/", orderId);
            body = HttpRequester.postJsonWithHeaders(url, body.toString(),
                    buildAuthHeaders(session.getUserId(), session.getToken()), resp.result);
            resp.status = body.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }
}
