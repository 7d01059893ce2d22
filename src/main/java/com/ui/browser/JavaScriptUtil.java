/*
 * Bridge object that BrowserActivity exposes to page script, where each annotated public method
 * can be called from the page. Bridge calls do not arrive on the UI thread, so goBack,
 * hideNativeTopBar, executeCommand and the clipboard write are handed to UiHelper.post instead of
 * running on the calling thread. The other methods read session data or start activities directly.
 * getUserInfo assembles a JSON-style object from the stored session and user.
 */
package com.ui.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.tallatix.pay.ChargeActivity;
import com.lorsalin.shop.MainActivity;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.activity.WealthyGodActivity;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;
import com.util.AppUtils;
import com.util.ShareHelper;
import com.util.UiHelper;

public class JavaScriptUtil {

	BrowserActivity mBrowserActivity;
	
	public JavaScriptUtil(BrowserActivity activity) {
		mBrowserActivity = activity;
	}
	
	/**
	 * Always true, which tells the page it may call hideNativeTopBar.
	 */
	@JavascriptInterface
	public boolean canHideNativeTopBar() {
		return true;
	}
	
	@JavascriptInterface
	public void executeCommand(final String command, final String json) {
		UiHelper.post(new Runnable() {

			@Override
			public void run() {
				CommandUtil.dispatchCommand(mBrowserActivity, command, json);
			}
		});
	}
	
	@JavascriptInterface
	public String getUserInfo() {
		StringBuilder infoBuilder = new StringBuilder();

		Session session = UserStorage.getSession(mBrowserActivity);
		if (session != null) {
			String token = session.getToken();
			String userId = session.getUserId();

			infoBuilder.append("\"token\":\"").append(token).
				append("\",\"userID\":\"").append(userId).append("\"");
		}

		UserInfo user = UserStorage.getUser(mBrowserActivity);
		if (user != null) {
			String nickName = user.nickName;
			String avatar = user.avatarId;
			infoBuilder.append(",\"nickname\":\"").append(nickName).
				append("\",\"avatar\":\"").append(avatar).append("\"");
		}

		String info = "";
		if (!TextUtils.isEmpty(infoBuilder.toString())) {
			final String JSONFORMAT = "{%s}";
			info = String.format(JSONFORMAT, infoBuilder);
		}

		return info;
	}
	
	@JavascriptInterface
	public int getVersionCode() {
		return AppUtils.getVersionCode(mBrowserActivity);
	}
	
	@JavascriptInterface
	public void goBack() {
		UiHelper.post(new Runnable() {

			@Override
			public void run() {
				if (!mBrowserActivity.goBack()) {
					mBrowserActivity.finish();
				}
			}
		});
	}
	
	@JavascriptInterface
	public void goHome() {
		Intent intent = new Intent(mBrowserActivity, MainActivity.class);
		intent.putExtra("extra_index", 255);
		mBrowserActivity.startActivity(intent);
	}
	
	@JavascriptInterface
	public void goRecharge() {
		ActivityStarter.startActivity(mBrowserActivity, ChargeActivity.class);
	}
	

	@JavascriptInterface
	public void goShare(final String content, final String targetUrl,
			final String imageUrl, final String title) {
		ShareHelper.startShare(mBrowserActivity, title, targetUrl, content,
				imageUrl, TAG);
		AnalyticsEvents.logShareClick(mBrowserActivity, TAG);
	}
	
	@JavascriptInterface
	public void hideNativeTopBar() {
		UiHelper.post(new Runnable() {
			
			@Override
			public void run() {
				mBrowserActivity.hideTopBar();
			}
		});
	}
	
	@JavascriptInterface
	public void jsTest() {
		Toast.makeText(mBrowserActivity, "call native success.",
				Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void saveToClipBoard(final String text) {
		UiHelper.post(new Runnable() {
			public void run() {
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager)mBrowserActivity.
						getSystemService(Context.CLIPBOARD_SERVICE);  
				// The clip gets a null label and holds only the plain text.
				cmb.setPrimaryClip(ClipData.newPlainText(null, text));
			}
		});	
	}
	
	@JavascriptInterface
	public boolean shouldNotifyCart() {
		// only wealthy shouldNotifyCart
		return (mBrowserActivity instanceof WealthyGodActivity);
	}
	
	/**
	 * Passed to sharing and analytics as the source of the share.
	 */
	private static final String TAG = "JavaScriptUtil";
}
