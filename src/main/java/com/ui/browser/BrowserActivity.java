/*
 * Shows a web page or inline HTML in a pull-to-refresh web view, with a title bar and a loading
 * overlay on top. onCreate sets up the web view, its clients and the script bridge first, then the
 * title bar, then reads the intent. The intent must carry a URL or inline HTML, or the screen
 * closes. Page callbacks keep the title bar in step with the page title, and when a page finishes
 * they hide the overlay and clear the refreshing flag. Back, from the key or the title bar button,
 * first hides the overlay, then walks web history, and only then leaves.
 */
package com.ui.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.pulltorefresh.Mode;
import com.pulltorefresh.OnRefreshListener;
import com.pulltorefresh.PullRefreshLayout;
import com.pulltorefresh.PullToRefreshWebView;

public class BrowserActivity extends Activity {

	/**
	 * Intent extra keys read by handleIntent; when both a URL and data are present, the URL is
	 * loaded and the data is ignored.
	 */
	public static final String KEY_DATA = "BrowserActivity.KEY_DATA";
	public static final String KEY_TITLE = "BrowserActivity.KEY_TITLE";
	public static final String KEY_URL = "BrowserActivity.KEY_URL";

	private static final String TITLE_SEPARATOR = " - ";

	private JavaScriptUtil jScriptUtil;
	private String mData, mTitle, mUrl;

	View mLoadingView;
	/**
	 * Set by refresh and cleared in onPageFinished, so a pull refresh shows only the pull
	 * indicator and not the full loading overlay.
	 */
	boolean mRefreshing;

	private TextView mTitleView;

	PullToRefreshWebView mWebView;

	private final DownloadListener mDownloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String arg1, String arg2,
				String arg3, long arg4) {
		}
	};

	private WebViewClient mViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			updateTitle(view.getTitle());
			mLoadingView.setVisibility(View.GONE);
			// Ends the pull indicator and clears the flag, so the next ordinary load shows the
			// overlay again.
			mWebView.onRefreshComplete();
			mRefreshing = false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// During a pull refresh the overlay stays hidden, because the pull indicator already
			// shows progress.
			if (!mRefreshing) {
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the site that was opened stays here, where its script reaches the app; a link
			// to another site opens outside.
			Uri target = Uri.parse(url);
			// When only inline data was given, mUrl is empty, so every link opens outside.
			// Returning true keeps this web view from loading the link even when no app resolves
			// the intent; in that case the tap does nothing.
			if (TextUtils.isEmpty(mUrl) || !TextUtils.equals(target.getHost(), Uri.parse(mUrl).getHost())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, target);
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
				return true;
			}
			// Same host as the opened URL: defer to the default, which lets this web view load the
			// link itself.
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			updateTitle(title);
		}

	};

	/**
	 * Keeps the part before the first " - ", so "Shop - Mall" gives "Shop". A title made only of
	 * separators splits to an empty array, and then the whole title is returned.
	 */
	private String getSubtitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			String[] titles = title.split(TITLE_SEPARATOR);
			if (titles.length > 0) {
				return titles[0];
			}
		}

		return title;
	}

	/**
	 * Needs mWebView and mTitleView already set, which is why onCreate calls it last.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		mUrl = intent.getStringExtra(KEY_URL);
		mData = intent.getStringExtra(KEY_DATA);
		mTitle = intent.getStringExtra(KEY_TITLE);

		if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mData)) {
			finish();
			return;
		}

		if (mWebView == null) {
			finish();
			return;
		}

		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.getRefreshableView().loadUrl(mUrl);
		} else {
			// Inline HTML is loaded with an empty MIME type and utf-8 encoding.
			mWebView.getRefreshableView().loadData(mData, "", "utf-8");
		}

		// This title holds only until the page reports a non-empty title of its own through
		// updateTitle.
		if (!TextUtils.isEmpty(mTitle)) {
			mTitleView.setText(mTitle);
		}
	}

	private void initTitleView() {
		mTitleView = (TextView) findViewById(R.id.title);

		FrameLayout backBtn = (FrameLayout) findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!goBack()) {
					finish();
				}				
			}
		});
	}

	/**
	 * Reloads the source the screen was opened with, not the page reached by later navigation. The
	 * flag is set before loading so that onPageStarted skips the overlay.
	 */
	final void refresh() {
		mRefreshing = true;
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.getRefreshableView().loadUrl(mUrl);
		} else if (!TextUtils.isEmpty(mData)) {
			mWebView.getRefreshableView().loadData(mData, "", "utf-8");
		}
	}

	private void setupWebView() {
		mWebView = (PullToRefreshWebView) findViewById(R.id.web_view);
		mWebView.setMode(Mode.PULL_FROM_START);
		WebSettings settings = mWebView.getRefreshableView().getSettings();

		settings.setBuiltInZoomControls(true);
		// DOM storage is turned on again below whatever the SDK level.
		if (Build.VERSION.SDK_INT >= 7) {
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);
		}
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setLightTouchEnabled(true);
		settings.setSupportZoom(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(false);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
		settings.setAppCachePath(getApplicationContext().getCacheDir()
				.getAbsolutePath());
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(false);

		mWebView.getRefreshableView().setWebViewClient(mViewClient);
		mWebView.getRefreshableView().setWebChromeClient(mWebChromeClient);
		mWebView.getRefreshableView().setDownloadListener(mDownloadListener);
		// Focusing the view on touch lets page inputs take focus. Returning false lets the touch
		// go on to the view's own handling.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocus();
				return false;
			}
		});

		// Page script reaches the annotated methods of JavaScriptUtil under the name "yyg".
		jScriptUtil = new JavaScriptUtil(this);
		mWebView.getRefreshableView()
				.addJavascriptInterface(jScriptUtil, "yyg");
		mWebView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownToRefresh(PullRefreshLayout refreshView) {
				refresh();
			}

			// Never reached while the mode is PULL_FROM_START.
			@Override
			public void onPullUpToRefresh(PullRefreshLayout refreshView) {

			}
		});
	}

	/**
	 * An empty subtitle keeps whatever title is already shown.
	 */
	final void updateTitle(String pageTitle) {
		String subtitle = getSubtitle(pageTitle);
		if (!TextUtils.isEmpty(subtitle)) {
			mTitleView.setText(subtitle);
		}
	}

	/**
	 * Returns true when back was consumed. Hiding a visible overlay counts as consumed even though
	 * the page keeps loading.
	 */
	public boolean goBack() {
		boolean result;
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			mLoadingView.setVisibility(View.GONE);
			result = true;
		} else if (mWebView != null
				&& mWebView.getRefreshableView().canGoBack()) {
			mWebView.getRefreshableView().goBack();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Touches a view, so callers from the script bridge post this call rather than making it
	 * directly.
	 */
	public void hideTopBar() {
		findViewById(R.id.top_bar).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_browser_layout);
		// Must be found before setupWebView, since the web view callbacks use it.
		mLoadingView = findViewById(R.id.my_loading_layout);

		setupWebView();
		initTitleView();
		handleIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Falls through to the default, which finishes the activity, only when goBack has nothing
		// left to undo.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBack()) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
