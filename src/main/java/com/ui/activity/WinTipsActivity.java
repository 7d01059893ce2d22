/*
 * Pop-up that shows a winning notice with an optional goods description and two buttons: close
 * finishes it, and go opens UserWinHistoryActivity and then finishes. The description comes from
 * the KEY_GOODSEDS string extra. It is read in both onCreate and onNewIntent, so a reused instance
 * updates its text. Page analytics start in onResume and end in onPause under the class's simple
 * name.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.ui.user.UserWinHistoryActivity;
import com.umeng.analytics.MobclickAgent;

public class WinTipsActivity extends Activity implements View.OnClickListener {

	private static final String TAG = WinTipsActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_win_tips_layout);
		
		ImageView close = (ImageView) findViewById(R.id.close);
		ImageView go = (ImageView) findViewById(R.id.go);
		
		close.setOnClickListener(this);
		go.setOnClickListener(this);
		
		// 处理传递过来的数据
		handleIntent(getIntent());
	}
	
	public void showGoodsDesc( String descrition )
	{	
		TextView tv = (TextView) findViewById(R.id.goods_des);
		tv.setVisibility(View.VISIBLE);
		
		// The full-width mark is searched first, and the ASCII one only if there is none. So
		// "a!b！c" keeps "c", "a！b!c" keeps "b!c", and text with neither mark is kept whole.
		int index = descrition.lastIndexOf("！");
		if ( index == -1 ) {
			index = descrition.lastIndexOf("!");
		}
		if ( index != -1 ) {
			// 只保留最后一个感叹号之后的内容
			descrition = descrition.substring(index + 1);
		}
		
		final String desc = getResources().getString(R.string.winner_get_goods_lable) + descrition;
		
		tv.setText(desc);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == R.id.close ) {
			finish();
		} else if ( v.getId() == R.id.go ) {
			goToWinHistory();
		}
	}

	/**
	 * 进入中奖记录,并结束当前Activity
	 */
	private void goToWinHistory() {
		Intent intent = new Intent(this, UserWinHistoryActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}	
	
	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		handleIntent( intent );
	}

	/**
	 * 处理Intent, 为空时结束当前Activity.
	 */
	private void handleIntent( Intent intent ) {
		if ( intent != null )
		{
			try
			{
				// A missing extra leaves the description hidden. A non-String value under the key
				// raises ClassCastException, which is caught and only printed.
				final String descrition = intent.getStringExtra( "KEY_GOODSEDS" );
				if ( descrition != null )
				{
					showGoodsDesc( descrition );
				}
			}
			catch ( ClassCastException e )
			{
				e.printStackTrace();
			}
		}
		else
		{
			// A null intent finishes the pop-up at once.
			finish();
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

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart( TAG );
        MobclickAgent.onResume( this );
    }
}
