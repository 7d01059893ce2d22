/*
 * Shows the user page menu as a grid. initItems builds a fixed list of MenuItemData entries,
 * UserMenuAdapter renders them, and onClick sends a tapped cell to a screen chosen by the item's
 * numeric value. setIntegration takes the points data, updates the "integration" badge text and
 * switches the points item's icon depending on whether the rule with command "16" is enabled.
 * Without a session, a tap on any item except value 10 opens the login screen.
 */
package com.ui.user;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.account.CategoryList;
import com.app.account.Rule;
import com.app.account.RuleGroup;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.address.ReceiverInfoManageActivity;
import com.lorsalin.shop.cart.BadgeManager;
import com.lorsalin.shop.level.MyLevelActivity;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.activity.CustomerCenterActivity;
import com.ui.activity.IntegrationActivity;
import com.ui.view.user.MenuItemData;
import com.ui.view.user.MyPacketsActivity;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class UserMenuView extends LinearLayout implements View.OnClickListener {

    private GridView gridView;
    private UserMenuAdapter adapter;
    /**
     * Raw list shared with UserMenuAdapter, which reads it by position. The order of adds in
     * initItems is the grid order.
     */
    List items = new ArrayList();
    private CategoryList integrationInfo;
    /**
     * setIntegration sets this true when an enabled "16" rule is found, and this class never sets
     * it back to false. It is sent with the points click event.
     */
    private boolean needSignIn;
    /**
     * Keeps a reference to the points entry so setIntegration can change its icon in place.
     */
    private MenuItemData integrationItem;

    public UserMenuView(Context context) {
        this(context, null);
    }

    public UserMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initItems runs before initViews so the adapter created there already has its items.
     */
    public UserMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItems(context);
        initViews(context);
    }

    private void initItems(Context context) { // 我的界面
        // The first argument is the value onClick matches on; for example, 1 opens the points
        // screen. The grid order differs from the order of these values.
        MenuItemData pointsItem = new MenuItemData(1, R.string.my_integration,
                "integration", null, R.drawable.icon_my_integral, null);
        items.add(pointsItem);
        integrationItem = pointsItem;
        MenuItemData rebateItem = new MenuItemData(8, R.string.recharge_rebate_title,
                null, "rebate_notice", R.drawable.rebate_icon, null);
        items.add(rebateItem);
        MenuItemData levelItem = new MenuItemData(9, R.string.my_level,
                null, "level_up_coupon", R.drawable.ic_level, null);
        items.add(levelItem);
        MenuItemData buyHistory = new MenuItemData(2, R.string.buy_history,
                null, null, R.drawable.buy_history, null);
        items.add(buyHistory);
        MenuItemData winHistory = new MenuItemData(3, R.string.win_history,
                null, "win", R.drawable.win_history, null);
        items.add(winHistory);

        MenuItemData payHistory = new MenuItemData(4, R.string.recharge_history,
                null, null, R.drawable.recharge_record, null);
        items.add(payHistory);
        MenuItemData packets= new MenuItemData(6, R.string.my_red_packets,
                "packets", null, R.drawable.my_redpackets, null);
        items.add(packets);
        MenuItemData showHistory = new MenuItemData(5, R.string.order_history,
                null, "show", R.drawable.camera_history, null);
        items.add(showHistory);

        MenuItemData addressItem = new MenuItemData(7, R.string.address_manage,
                null, null, R.drawable.icon_address, null);
        items.add(addressItem);
        MenuItemData cumstomerCenter = new MenuItemData(10, R.string.my_customer,
                null, null, R.drawable.ic_service, null);
        items.add(cumstomerCenter);
        // Two blank entries with value 0. Tapping one does nothing when signed in, but opens login
        // when signed out, because only value 10 is exempt from that check.
        MenuItemData ey1 = new MenuItemData(0, 0, null, null, 0, null);
        items.add(ey1);
        MenuItemData ey2 = new MenuItemData(0, 0, null, null, 0, null);
        items.add(ey2);
    }

    /**
     * Walks every category's rules and returns the first one whose command's first segment, taken
     * by CommandUtil.firstSegment, equals "16". Null info, null categories and null rules lists
     * are skipped. It returns null when no rule matches.
     */
    private Rule findSignInTask(CategoryList bean) {
        if (bean != null && bean.categories != null) {
            for (RuleGroup category : (List<RuleGroup>) bean.categories) {
                if (category.rules != null) {
                    for (Rule rule : (List<Rule>) category.rules) {
                        String command = CommandUtil.firstSegment(rule.command);
                        if ("16".equals(command)) {
                            return rule;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void initViews(Context context) {
        inflate(context, R.layout.user_page, this);
        adapter = new UserMenuAdapter(this);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        // With no points data, setIntegration only passes null text to updateTip and leaves the
        // item icon alone. The user is then reloaded through UserManager.
        setIntegration((CategoryList) null);
        UserManager.getInstance().reloadUser(getContext());
    }

    /**
     * Stores info for the points click. With info, the badge text is my_integration_format filled
     * with info.total. An enabled "16" rule sets the not-signed-in icon; otherwise the icon is
     * cleared, and the adapter redraws. With null, only updateTip(null) runs, and the icon and
     * needSignIn keep their earlier values.
     */
    public void setIntegration(CategoryList info) {
        integrationInfo = info;
        String no = null;
        if (info != null) {
            no = String.format(getResources().
                            getString(R.string.my_integration_format),
                    info.total);
            Rule signInTask = findSignInTask(info);
            if (signInTask != null && signInTask.enabled) {
                needSignIn = true;
                integrationItem.icon = getResources().getDrawable(R.drawable.icon_not_signin);
            } else {
                integrationItem.icon = null;
            }
            adapter.notifyDataSetChanged();
        }
        BadgeManager.getInstance().updateTip("integration", no);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Only views tagged with a MenuItemData react. UserMenuAdapter.getView sets those tags.
        Object tag = v.getTag();
        if (tag instanceof MenuItemData) {
            MenuItemData item = (MenuItemData) tag;
            // Routing uses item.visible. The values 1 to 10 tested below match the first
            // constructor arguments given in initItems.
            int tageid = item.visible;
            Session session = UserStorage.getSession(context);
            if (session == null && tageid != 10) {
                ActivityStarter.startActivity(context, LoginActivity.class);
            } else if (tageid == 2) { // 购买历史
                ActivityStarter.startActivity(context, UserBuyHistoryActivity.class);
                AnalyticsEvents.logMyPage(context, "user_buy_history");
            } else if (tageid == 3) {// 进入所有奖品页面
                ActivityStarter.startActivity(context, UserWinHistoryActivity.class);
                AnalyticsEvents.logMyPage(context, "user_win_history");
                // The win and show entries also clear their badge preferences after starting their
                // screens.
                AppPreferences.setWinBadge(getContext(), false);
            } else if (tageid == 4) { // 充值记录
                ActivityStarter.startActivity(context, UserPayHistoryActivity.class);
                AnalyticsEvents.logMyPage(context, "user_pay_history");
            } else if (tageid == 5) { // 晒单
                ActivityStarter.startActivity(context, MyShowListActivity.class);
                AppPreferences.setShowBadge(getContext(), false);
                AnalyticsEvents.logMyPage(context, "user_show_list");
            } else if (tageid ==6) {  //红包
                ActivityStarter.startActivity(context, MyPacketsActivity.class);
                AnalyticsEvents.logMyPage(context, "user_packets");
            }else if (tageid == 1) { // 积分
                Intent intent = new Intent(getContext(), IntegrationActivity.class);
                // Sends the latest CategoryList from setIntegration, which is null if none has
                // arrived yet.
                intent.putExtra("extra_integration", integrationInfo);
                getContext().startActivity(intent);
                AnalyticsEvents.logIntegrationClick(getContext(), needSignIn);
                AnalyticsEvents.logMyPage(context, "user_integration");
            } else if (tageid == 8) { //返利
                CommandUtil.openRebate(getContext());
                AnalyticsEvents.logMyPage(context, "user_rebate");
            } else if (tageid == 7) { // 收货地址
                ActivityStarter.startActivity(context, ReceiverInfoManageActivity.class);
                AnalyticsEvents.logMyPage(context, "receiver_address");
            } else if (tageid == 9) {
                ActivityStarter.startActivity(context, MyLevelActivity.class);
                AnalyticsEvents.logMyPage(context, "my_level");
            } else if (tageid == 10) {
                getContext().startActivity(new Intent(getContext(), CustomerCenterActivity.class).putExtra("message_to",1));
            }/**客服**/
        }
    }
}
