/*
 * Edits a receiver (name, phone, area, detail address, default flag) or creates a new one.
 * readIntent parses an existing receiver from the "receipt_info" JSON extra and fills the form.
 * The area picker works on three lists: topRegions (fetched by AddressListTask), selectedItems
 * (the picker's working path) and addressItems (the committed path), which applySelection copies
 * across and writes to the area field. validateAndSave checks the form, copies it into receiptInfo
 * and sends it through one of three UserManager calls. Which call runs depends on orderId and on
 * whether the receiver is new. onCreate needs bindViews before readIntent, because fillViews
 * writes into the bound views.
 */
package com.lorsalin.shop.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiverInfoEidtActivity extends Activity {
    private static final String TAG= ReceiverInfoEidtActivity.class.getSimpleName();
    // 标题
    private TextView titleText;
    // 地址管理tips
    private TextView receiverTips;
    // 收件人姓名Tips
    private TextView nameTips;
    // 收件人姓名
    private EditText nameEdit;
    // 收件人电话tip
    private TextView phoneTip;
    // 联系电话
    private EditText phoneEdit;
    // 联系地址Tips
    private TextView addressTips;
    // 收件地址
    private TextView addressEdit;
    // 详细地址
    private EditText addressDetailEdit;
    // 提示邮费
    private TextView supportMail;
    // 提交按钮
    private TextView submitButton;
    // 删除地址
    private TextView deleteButton;
    // 返回按钮
    private View backButton;
    // 是否默认地址
    CheckBox checkBox;
    /**
     * True when no receiver could be parsed from the intent; it picks saveNew over saveUpdate and
     * hides the delete button.
     */
    private boolean isNewReceiver;
    ReceiverInfo receiptInfo;
    /**
     * A non-empty order id switches the page to order mode: a different title, saving through
     * submitOrderAddress, and order extras in the returned result.
     */
    String orderId;
    private String activityId;
    /**
     * Placeholder region compared by identity: loadRegions never fetches children for it, and
     * applySelection leaves its name out of the area text.
     */
    Region defaultAddress;
    AddressListTask regionTask;
    AreaAdapter selectionAdapter;
    AreaSelectDialog pickerDialog;
    /**
     * Top-level regions; null until the first AddressListTask has filled it, which showSelector
     * uses to decide whether to load.
     */
    List topRegions;
    List displayItems = new ArrayList<>();
    /**
     * Working path inside the picker, reseeded from addressItems each time the picker opens, so a
     * cancelled pick leaves addressItems as they were.
     */
    List selectedItems = new ArrayList<>();
    /**
     * Committed area path; each entry carries a name and a region id.
     */
    List addressItems = new ArrayList<>();

    /**
     * 获取某一层级的地址列表
     *
     * @param index
     *            层级，0 为顶级
     */
    List getItemsAt(int index) {
        // Level k above 0 lists the children of the (k-1)th selected region. With two selected
        // regions, index 2 gives the second one's children, and index 3 or more gives a new empty
        // list.
        if (index == 0) {
            return topRegions;
        } else if (index <= selectedItems.size()) {
            return ((Region) selectedItems.get(index - 1)).children;
        }
        return new ArrayList(0);
    }


    /**
     * Builds AddressArea entries for saving. With no committed path but some area text, the text
     * is split on single spaces into entries that have a name and no id set here. Since
     * String.split drops trailing empty strings, "P C " gives two entries. Otherwise each
     * committed region's name and id are copied; with neither, the result is empty.
     */
    private List parseItems(String address) {
        List items = new ArrayList();
        if (displayItems != null) {
            if (addressItems.isEmpty() && !TextUtils.isEmpty(address)) {
                for (String name : address.split(" ")) {
                    AddressArea info = new AddressArea();
                    info.name = name;
                    items.add(info);
                }
            } else {
                for (Region info : (List<Region>) addressItems) {
                    AddressArea addressArea = new AddressArea();
                    addressArea.name = info.name;
                    addressArea.id = info.id;
                    items.add(addressArea);
                }
            }
        }
        return items;
    }

    /**
     * 初始化默认地址
     */
    private void initDefaultAddress() {
        defaultAddress = new Region();
        defaultAddress.name = getString(R.string.address_unknown);
    }

    /**
     * Sets isNewReceiver from the parse result, then rebuilds addressItems from the receiver's
     * areas. The first area whose id is 0 clears the list and stops the loop, so addressItems
     * holds every area or none: ids 5, 0, 7 give an empty list.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            receiptInfo = ReceiverInfo.parse(intent.getStringExtra("receipt_info"));
            isNewReceiver = receiptInfo == null;
            orderId = intent.getStringExtra("order_id");
            activityId = intent.getStringExtra("activity_id");
            if (receiptInfo != null) {
                for (AddressArea addressArea : (List<AddressArea>) receiptInfo.areas) {
                    Region region = new Region();
                    if (addressArea.id != 0L) {
                        region.name = addressArea.name;
                        region.id = addressArea.id;
                        addressItems.add(region);
                    } else {
                        addressItems.clear();
                        break;
                    }
                }
            }
        }
        // Called even when the intent is null, so the title, delete button and checkbox still get
        // their initial state.
        fillViews();
    }

    /**
     * 加载下级地址
     *
     * @param parent
     *            上级地址，为 null 时加载顶级
     */
    void loadRegions(Region parent) {
        // Any running region task is cancelled first, so only the latest request keeps a reference
        // in regionTask.
        cancelTask();
        // 不加载默认数据
        if (parent != defaultAddress) {
            regionTask = new AddressListTask(this, parent);
            regionTask.execute(new Void[0]);
        }
    }

    /**
     * 初始化布局
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.title);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener2(this));

        receiverTips = (TextView) findViewById(R.id.receiver_info_tips);
        receiverTips.setText(Html.fromHtml(getString(R.string.receiver_info_tips)));

        nameTips = (TextView) findViewById(R.id.name_tips);
        nameTips.setText(getString(R.string.receiver_name));

        nameEdit = (EditText) findViewById(R.id.name_edit);

        phoneTip = (TextView) findViewById(R.id.phone_tip);
        phoneTip.setText(getString(R.string.receiver_phone));

        phoneEdit = (EditText) findViewById(R.id.phone_edit);

        addressTips = (TextView) findViewById(R.id.address_tips);
        addressTips.setText(getString(R.string.receiver_address));

        addressEdit = (TextView) findViewById(R.id.address_edit);
        // Tapping the area field goes through this listener.
        addressEdit.setOnClickListener(new SubmitClickListener(this));

        addressDetailEdit = (EditText) findViewById(R.id.address_detail_edit);

        supportMail = (TextView) findViewById(R.id.support_mail);
        supportMail.setText(Html.fromHtml(getString(R.string.support_mail_and_address)));
        supportMail.setOnClickListener(new ReloadClickListener(this));

        TextView qq = (TextView) findViewById(R.id.support_qq);
        qq.setText(Html.fromHtml(getString(R.string.support_qq_and_phone)));

        submitButton = (TextView) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new ConfirmClickListener(this));

        deleteButton = (TextView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new SelectClickListener(this));

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        findViewById(R.id.check_container).setOnClickListener(new CheckToggleListener(this));
    }

    /**
     * 显示信息确认
     */
    final void showConfirmDialog() {
        // The positive slot carries the cancel text and the negative slot the ok text, so the
        // listener shown under "ok" is the negative one.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.confirm_receiver_message);
        dialog.setPositiveTextRes(R.string.cancel);
        dialog.setNegativeTextRes(R.string.ok);
        dialog.setPositiveListener(new DismissClickListener(this, dialog));
        dialog.setNegativeListener(new DismissAfterHideListener(this, dialog));
        dialog.show();
    }

    /**
     * 显示删除确认
     */
    final void showDeleteConfirm() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.address_delete_message);
        dialog.setPositiveTextRes(R.string.cancel);
        dialog.setNegativeTextRes(R.string.ok);
        dialog.setPositiveListener(new DismissOtherClickListener(this, dialog));
        dialog.setNegativeListener(new DeleteClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 方法描述：隐藏键盘
     * @return void 返回类型
     */
    final void hideKeyboard(){
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * [退出地址修改]
     */
    final void showSaveDialog() {
        MessageDialog dialog = new MessageDialog(this);
        // The wording depends on whether a receiver already exists.
        dialog.setMessageRes(receiptInfo == null ? R.string.address_save_message
                : R.string.address_edit_save_message);
        dialog.setPositiveTextRes(R.string.cancel);
        dialog.setNegativeTextRes(R.string.ok);
        dialog.setPositiveListener(new DismissAndFinishListener(this, dialog));
        dialog.setNegativeListener(new DismissAndRefreshListener(this, dialog));
        dialog.show();

    }

    /**
     * 填写布局
     */
    private void fillViews() {
        if (receiptInfo != null) {
            phoneEdit.setText(receiptInfo.phone);
            addressEdit.setText(receiptInfo.getAreaText());
            addressDetailEdit.setText(receiptInfo.address);
            nameEdit.setText(receiptInfo.name);
        }
        // A new receiver has nothing to delete, so the delete button is shown only when editing.
        if (isNewReceiver) {// 添加收货信息，隐藏删除按钮，否则显示删除按钮
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // Order mode takes precedence over the edit/add titles and also relabels the submit
        // button.
        if (!TextUtils.isEmpty(orderId)) {
            titleText.setText(getString(R.string.my_address));
            submitButton.setText(getString(R.string.confirm_submit_address));
        } else {
            if (receiptInfo != null) {
                titleText.setText(getString(R.string.edit_address));
            } else {
                titleText.setText(getString(R.string.add_address));
            }
        }
        checkBox.setChecked(receiptInfo !=null?receiptInfo.isDefault():false);

    }

    /**
     * 验证并保存地址信息.
     */
    final void validateAndSave() {
        // Checks run in order (name, phone present, phone format, detail address). The first
        // failure shows a toast and returns before receiptInfo is touched.
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.receiver_name_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.receiver_phone_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // A phone passes only if it has 11 characters and starts with "1": "13800000000" passes,
        // "0213800000" fails.
        if (!(phone.startsWith("1"))|| phone.length()!=11) {
            Toast.makeText(this, R.string.receiver_phone_hint_regx, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(addressDetailEdit.getText().toString())) {
            Toast.makeText(this, R.string.receiver_address_detail_request, Toast.LENGTH_SHORT).show();
            return;
        }

        // For a new receiver the object is created only after every check has passed.
        if (receiptInfo == null) {
            receiptInfo = new ReceiverInfo();
        }
        receiptInfo.name = name;
        receiptInfo.phone = phone;
        String addressEditStr=addressEdit.getText().toString();
        // Areas are rebuilt only when the shown area text differs from what the receiver already
        // reports, so an unchanged area keeps its stored entries and ids.
        if(!TextUtils.equals(addressEditStr, receiptInfo.getAreaText())){//修改区域
            receiptInfo.areas = parseItems(addressEditStr);
        }
        receiptInfo.address = addressDetailEdit.getText().toString();
        if(checkBox.isChecked()){
            receiptInfo.defaultFlag = 1;
        }else{
            receiptInfo.defaultFlag = 0;
        }
        // Order mode always goes through submitOrderAddress; otherwise isNewReceiver chooses
        // between add and modify.
        if (!TextUtils.isEmpty(orderId)) { // 获奖上报
            saveForOrder();
        } else {
            if (isNewReceiver) {
                saveNew();
            } else {
                saveUpdate();
            }
        }
    }

    /**
     * 返回结果
     */
    final void returnResult() {
        Intent data = new Intent();
        // The caller can look up the saved receiver by this id; ReceiverInfoManageActivity reads
        // it with -1 as the fallback.
        data.putExtra("receiver_info_id", receiptInfo.id);
        // In order mode the order and activity ids travel back with status 5.
        if(!TextUtils.isEmpty(orderId)){
            data.putExtra("info_status", 5);
            data.putExtra("order_id", orderId);
            data.putExtra("activity_id", activityId);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void saveUpdate() {
        // 保存已有收货信息
        UserManager.getInstance().modifyAddress(this, receiptInfo, new SaveCallback(this));

    }

    private void saveNew() {
        // 添加新收货信息
        UserManager.getInstance().addAddress(this, receiptInfo, new AddCallback(this));
    }

    /**
     * 获奖信息
     */
    private void saveForOrder() {
        if (receiptInfo != null) {
            UserManager.getInstance().submitOrderAddress(
                    this, orderId, receiptInfo, new ModifyCallback(this));
        }
    }

    final void openInfoShow() {
        // Hands the current receiver to the display page as JSON, along with the order context and
        // status 5, then closes this page.
        Intent receiptInfoIntent = new Intent(this, ReceiverInfoShowActivity.class);
        receiptInfoIntent.putExtra("order_id", orderId);
        receiptInfoIntent.putExtra("activity_id", activityId);
        if (receiptInfo != null) {
            receiptInfoIntent.putExtra("receipt_info", receiptInfo.toJson().toString());
        }
        receiptInfoIntent.putExtra("info_status", 5);
        startActivity(receiptInfoIntent);
        finish();
    }

    final boolean hasChanges() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String area = addressEdit.getText().toString();
        String address = addressDetailEdit.getText().toString();
        boolean def=checkBox.isChecked();
        // A new receiver counts as changed when any text field is non-empty; the checkbox is not
        // considered. An existing receiver also compares the default flag, so toggling only the
        // box counts as a change.
        if(receiptInfo==null){
            return !TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone)
                    || !TextUtils.isEmpty(area) || !TextUtils.isEmpty(address);
        }else{
            return !TextUtils.equals(receiptInfo.name, name)
                    || !TextUtils.equals(receiptInfo.phone, phone)
                    || !TextUtils.equals(receiptInfo.address, address)
                    || !TextUtils.equals(receiptInfo.getAreaText(), area)
                    || receiptInfo.isDefault()!= def;
        }

    }

    /**
     * 显示选择区域
     */
    final void showSelector() {
        // Guards against opening a dialog on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // If the top level has not loaded yet, a load starts and displayItems keeps its current
        // contents.
        if (topRegions == null) {
            loadRegions(null);
        } else {
            displayItems = topRegions;
        }
        if (pickerDialog == null) {
            createSelector();
        } else {
            selectionAdapter.items = displayItems;
            selectionAdapter.notifyDataSetChanged();
        }
        // Seeds the picker with the committed path and focuses its last level. With an empty path,
        // selectArea receives -1.
        selectedItems.clear();
        selectedItems.addAll(addressItems);
        pickerDialog.show();
        pickerDialog.selectArea(selectedItems.size() - 1);
        pickerDialog.refreshAreas();
    }

    /**
     * 创建区域选择对话框
     */
    private void createSelector() {
        pickerDialog = new AreaSelectDialog(this, this);
        pickerDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    /**
     * 应用选择
     */
    final void applySelection() {
        // Commits the picker's path and writes it as names each followed by a space, skipping the
        // placeholder. Regions P and C give "P C ", which parseItems can split back.
        addressItems.clear();
        addressItems.addAll(selectedItems);
        StringBuilder builder = new StringBuilder();
        for (Region region : (List<Region>) addressItems) {
            if (region != defaultAddress) {
                builder.append(region.name).append(" ");
            }
        }
        addressEdit.setText(builder.toString());
    }


    /**
     * 取消任务
     */
    private void cancelTask() {
        if (regionTask != null) {
            regionTask.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits trigger the save prompt instead of leaving the page.
        if(hasChanges()) {
            showSaveDialog();
        }
        else {
            super.onBackPressed();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_info_edit);
        bindViews();
        readIntent(getIntent());
        initDefaultAddress();
        loadRegions(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end and pause reporting here pair with the page-start and resume calls in onResume,
        // both under the class's simple name.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
