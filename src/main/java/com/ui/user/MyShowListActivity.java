/*
 * Shows the user's own prize-show history in a MyShowHistoryView added to a frame container. Item
 * clicks go to handleShowClick, which picks a screen by the item's status. Results from child
 * screens and from login come back through onActivityResult. The shouldRefresh flag lets onResume
 * reload the list after a tips screen that returns no result. onCreate binds the buttons and
 * builds the list first; checkLogin then opens LoginActivity when no session is stored.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.as.treasure.snatch.shop.R;
import com.app.account.UserStorage;
import com.shop.lottery.order.ProductItem;
import com.lorsalin.shop.MainActivity;
import com.ui.activity.ShowPrizeActivity;
import com.ui.activity.UserShowDetailActivity;
import com.ui.view.user.MyShowHistoryView;
import com.umeng.analytics.MobclickAgent;
import com.util.AppPreferences;

public class MyShowListActivity extends Activity  {
	
    private static final String pageName = MyShowListActivity.class.getSimpleName();
    
    private MyShowHistoryView showListView;
	private FrameLayout listContainer;
	/**
	 * Set when the tips screen is opened, since that launch returns no result. onResume consumes
	 * and clears it.
	 */
	private boolean shouldRefresh = false;
	
	private void bindButtons() {
		FrameLayout backBtn = (FrameLayout) this.findViewById(R.id.back);
		backBtn.setOnClickListener(new MyShowListBackListener(this));
		FrameLayout rightBtn = (FrameLayout) this.findViewById(R.id.btn_right);
		rightBtn.setOnClickListener(new MyShowTipsClickListener(this));
	}

	final void handleShowClick(ProductItem item) {
        final int status = item.status;
        int requestCode = 0;
        // Statuses 1 and 8 open a prize screen, statuses 2 and 4 open the show detail, and any
        // other status does nothing.
        if (1 == status || 8 == status) {
        	Intent intent;
        	if (AppPreferences.shouldShowTip(this, String.valueOf(item.id))) {
        		// A negative request code makes startActivityForResult deliver no result. The
        		// refresh after the tips screen therefore relies on shouldRefresh and onResume
        		// rather than onActivityResult.
        		requestCode = -1;
    			shouldRefresh = true;
    			intent = new Intent(this, MyShowTipsActivity.class);
    			AppPreferences.addTipShown(this, String.valueOf(item.id));
    		} else {
    			intent = new Intent(this, ShowPrizeActivity.class);
    		}
        	// gid and term are narrowed to int because MyShowTipsActivity reads these keys with
        	// getIntExtra.
        	int goodsId = (int) item.gid;
        	int goodsTerm = (int) item.term;
    		intent.putExtra("ShowPrizeActivity.KEY_GOODS_ID", goodsId);
    		intent.putExtra("ShowPrizeActivity.KEY_GOODS_TERM", goodsTerm);
			startActivityForResult(intent, requestCode);
        } else if (4 == status || 2 == status) {
        	long showId = item.id;
        	Intent intent = new Intent(this, UserShowDetailActivity.class);
        	intent.putExtra("KEY_SHOW_ID", showId);
        	startActivity(intent);
        }
    }

	private void initList() {
		listContainer = (FrameLayout) findViewById(R.id.list_content);
		this.showListView = new MyShowHistoryView(this);
		listContainer.addView(this.showListView);
		this.showListView.setOnItemClickListener(new MyShowListItemListener(this));
		this.showListView.refresh();
	}

	private void checkLogin() {
		if (UserStorage.getSession(this) == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			// Request code 0xff marks the login launch for onActivityResult.
			startActivityForResult(intent, 0xff);
		}
	}

	@Override
	protected void onActivityResult(int req, int resp, Intent data) {
		super.onActivityResult(req, resp, data);
		// Request 0 comes from the ShowPrizeActivity launch in handleShowClick, and only result
		// 0xff01 refreshes the list.
		if (0 == req) {
			if (0xff01 == resp) {
				shouldRefresh = false;
				if (showListView != null) {
					showListView.refresh();
				}
			}
		} else if (0xff == req) {
			if (0xff1 == resp) {
				shouldRefresh = false;
				if (showListView != null) {
					showListView.refresh();
				}
			} else {
                // Any login result other than 0xff1, including a plain cancel, opens MainActivity
                // with extra_index 0xff.
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("extra_index", 0xff);
                startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_show_list);
		
		this.bindButtons();
		this.initList();
		// checkLogin runs after initList, so showListView already exists when a login result
		// triggers a refresh.
		this.checkLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        if (shouldRefresh) {
        	shouldRefresh = false;
        	if (showListView != null) {
        		showListView.refresh();
        	}
        }
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
