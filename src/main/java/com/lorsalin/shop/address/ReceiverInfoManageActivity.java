/*
 * Lists the user's saved receivers. It runs in manage mode (action_type 1, the default) or select
 * mode, where a bottom button confirms a choice. The list comes from AddressRepository, and
 * selected follows the result ids returned by the add and edit screens, falling back through
 * ensureSelected. In select mode, confirming sends the chosen receiver to the order through
 * UserManager and closes with the order context as the result.
 */
package com.lorsalin.shop.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

/** [收货信息管理]
 */
public class ReceiverInfoManageActivity extends Activity implements OnClickListener {
    // 收货信息管理
    private TextView titleText;
    // 收货信息列表
    private ListView addressList;
    // Adapter
    AddressListAdapter adapter;
    // 加载页面
    ExceptionView emptyView;
    private TextView bottomButton;
    /**
     * 1 is manage mode; any other value is select mode.
     */
    int actionType;
    private String activityId;
    String orderId;
    private ImageView shareImage;
    /**
     * Current choice in select mode; may stay null while the list is empty.
     */
    ReceiverInfo selected;

    List addresses = new ArrayList();

    /**
     * 初始化基本布局
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));
        bottomButton = (TextView) findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);
        findViewById(R.id.share).setVisibility(View.VISIBLE);
        shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setVisibility(View.VISIBLE);
        shareImage.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_add));
        shareImage.setOnClickListener(this);
        addressList = (ListView) findViewById(R.id.address_list);
        View mFooterView = new View(this);
        // A one-pixel-high footer spanning the full width (-1 is MATCH_PARENT), so the list draws
        // a divider after its last row.
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
        mFooterView.setBackgroundColor(getResources().getColor(R.color.translucent_color));
        addressList.addFooterView(mFooterView);
        addressList.setSelector(getResources().getDrawable(R.color.translucent_color));
        addressList.setFooterDividersEnabled(true);
        adapter = new AddressListAdapter(this);
        addressList.setAdapter(adapter);
        emptyView=(ExceptionView)findViewById(R.id.empty_view);
        emptyView.setActionListener(new EmptyStateListener(this));
        // The empty view is tied to the list, so it appears whenever the adapter has no rows.
        emptyView.setActionEnabled(false);
        addressList.setEmptyView(emptyView);
        // The load starts here, before readExtras in onCreate has read the mode.
        loadAddresses();
    }

    /**方法描述：读取参数
     * @param intent
     * @return void 返回类型
     */
    private void readExtras(Intent intent) {
        if(intent==null){
            finish();
            return;
        }
        // Missing "action_type" falls back to 1, manage mode.
        actionType = intent.getIntExtra("action_type", 1);
        activityId = intent.getStringExtra("activity_id");
        orderId = intent.getStringExtra("order_id");
        updateTitle();
    }

    private void confirmSelection(ReceiverInfo selected) {
        if (selected != null) {
            // finishWithResult runs right after the submit call is issued, without waiting for
            // AddressSubmitCallback.
            UserManager.getInstance().submitOrderAddress(
                    this, orderId, selected, new AddressSubmitCallback(this));
            finishWithResult(selected);
        }
    }

    /**方法描述： 加载地址列表
     * @return void 返回类型
     **/
    final void loadAddresses() {
       AddressRepository.getInstance().loadReceipts(this, 0, new AddressLoadCallbackImpl(this));
    }

    /**方法描述：结果返回
     * @param selected
     * @return void 返回类型
     **/
    private void finishWithResult(ReceiverInfo selected) {
        // With no selection the page closes without calling setResult. The result carries no
        // receiver id, only the order context when orderId is set.
        if (selected != null) {
        Intent data = new Intent();
        if (!TextUtils.isEmpty(orderId)) {
            data.putExtra("info_status", 5);
            data.putExtra("order_id", orderId);
            data.putExtra("activity_id", activityId);
        }
        setResult(RESULT_OK, data);
      }
        finish();
    }

    /**方法描述：更新标题
     * @return void 返回类型
     **/
    private void updateTitle() {
        if(actionType == 1) {
            titleText.setText(getString(R.string.address_manage));
            bottomButton.setVisibility(View.GONE);
        }
        else{
            titleText.setText(getString(R.string.address_select));
            // In select mode the button appears only once there are addresses to choose from.
            if(!addresses.isEmpty()){
                bottomButton.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**方法描述：设置默认地址
     * @return void 返回类型
     **/
    final void ensureSelected() {
        // Keeps an existing choice; otherwise takes the first receiver marked default, then the
        // first in the list. An empty list leaves it null.
        if(selected==null) {
            for(ReceiverInfo info:(List<ReceiverInfo>)addresses){
                if(info.isDefault()){
                    selected = info;
                    break;
                }
            }
        }
        if (selected == null && !addresses.isEmpty()) {
            selected=(ReceiverInfo)addresses.get(0);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 || requestCode == 1002 || requestCode == 1003) {
           if(resultCode==RESULT_OK) {
                // Looks for the returned id in the list as it is now. A newly added receiver
                // (request 1001) may not be there yet, in which case ensureSelected decides.
                long selectId=data.getLongExtra("receiver_info_id", -1L);
                if(selectId!=-1L){
                    for(ReceiverInfo receiverInfo:(List<ReceiverInfo>)addresses){
                        if(receiverInfo.id==selectId){
                            selected=receiverInfo;
                            break;
                        }
                    }
                }
                ensureSelected();
                updateTitle();
                // Adding and editing change stored data, so the list is reloaded; request 1003
                // does not reload.
                if(requestCode != 1003){
                    loadAddresses();
                }

            }
            // Request 1003 closes the page whatever the result code, passing on the current
            // selection.
            if(requestCode == 1003){
                finishWithResult(selected);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(v==shareImage){  //添加
            // Request code 1001 marks the add flow for onActivityResult.
            startActivityForResult(new Intent(this, ReceiverInfoEidtActivity.class), 1001);
        }else if(v==bottomButton){
            if(selected!=null){
                confirmSelection(selected);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        initViews();
        readExtras(getIntent());
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the mode and order context and refreshes the title; the address list is not
        // reloaded here.
        readExtras(intent);
    }

}
