/*
 * Builds the settings screen from an ordered list of SettingMenuItem entries whose numeric ids
 * decide both their look and their action. Ids 10 and 11 become dividers, and every other id
 * becomes an inflated row. Each row's view id is set to its item id and its tag to the item, so
 * the single onClick can dispatch on the id and log the item title. The logout button is shown or
 * hidden from the current session each time the screen resumes; showLogoutDialog and observeLogin
 * hold the confirmation dialog and the sign-out call.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.AppPreferences;
import com.util.DimenUtil;
import com.util.KeyboardUtil;
import com.util.ShareHelper;
import com.util.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    private LinearLayout contentLayout;
    /**
     * True when the last refresh found no session, false otherwise.
     */
    boolean loggedOut;
    /**
     * Built once by buildItems; addItemViews only builds it when it is still empty, so the entries
     * are never duplicated.
     */
    final List items;
    private Button logoutButton;

    public SettingActivity() {
        this.loggedOut = false;
        this.items = new ArrayList();
    }

    /**
     * Used only for the subtitle of row 8, so that its text can be long-pressed and copied.
     */
    private void makeTextSelectable(TextView textView) {
        textView.setLongClickable(true);
        textView.setTextIsSelectable(true);
    }

    private void initTitleBar() {
        ((TextView) this.findViewById(R.id.title)).setText(R.string.settings_title);
        ((FrameLayout) this.findViewById(R.id.back)).setOnClickListener(new SettingCloseListener(this));
    }

    private void buildItems() {
        // The notify row's switch image is chosen from the stored setting at build time;
        // addSettingItem and onClick keep the shown image in step with later changes.
        final boolean notifyEnabled = AppPreferences.isNotifyEnabled(this);
        final Drawable drawable = this.getResources().getDrawable(R.drawable.icon_arrow_right_default);

        // The order of adds is the on-screen order. Ids 10 and 11 between rows become a thin line
        // and a taller gap.
        this.items.add(new SettingMenuItem(this, 1, 0, R.string.notify_option_string_des, 0, notifyEnabled ? R.drawable.settings_switch_on : R.drawable.settings_switch_off));
        this.items.add(new SettingMenuItem(this, 11));
        this.items.add(new SettingMenuItem(this, 2, 0, R.string.win_rules, 0, R.drawable.icon_arrow_right_default));
        this.items.add(new SettingMenuItem(this, 10));
        this.items.add(new SettingMenuItem(this, 3, 0, R.string.new_user_guide, 0, R.drawable.icon_arrow_right_default));
        this.items.add(new SettingMenuItem(this, 10));
        // Rows 5, 6 and 7 use the constructor that takes strings and drawables directly, while the
        // others pass resource ids. Row 7 has no right-hand icon.
        this.items.add(new SettingMenuItem(this, 5, null, this.getResources().getString(R.string.questions), null, drawable));
        this.items.add(new SettingMenuItem(this, 10));
        this.items.add(new SettingMenuItem(this, 4, 0, R.string.user_protocol_title, 0, R.drawable.icon_arrow_right_default));
        this.items.add(new SettingMenuItem(this, 10));
        this.items.add(new SettingMenuItem(this, 9, 0, R.string.share_to_friends, 0, R.drawable.icon_arrow_right_default));
        this.items.add(new SettingMenuItem(this, 11));
        // If the version lookup fails, the subtitle is null and addSettingItem hides that row's
        // content text.
        this.items.add(new SettingMenuItem(this, 6, null, this.getResources().getString(R.string.check_update), this.getVersionText(), drawable));
        this.items.add(new SettingMenuItem(this, 11));
        this.items.add(new SettingMenuItem(this, 8, 0, R.string.customer_service_qq_title, R.string.customer_service_qq, 0));
        this.items.add(new SettingMenuItem(this, 10));
        this.items.add(new SettingMenuItem(this, 7, null, this.getResources().getString(R.string.email_adress_title), this.getResources().getString(R.string.support_mail_address), null));
    }

    private void addItemViews() {
        this.contentLayout = (LinearLayout) this.findViewById(R.id.content_view_layout);
        if (this.items.size() == 0) {
            this.buildItems();
        }
        // ids 10 and 11 are dividers, all others are clickable rows
        for (final SettingMenuItem settingMenuItem : (List<SettingMenuItem>) this.items) {
            if (settingMenuItem.getId() != 10 && settingMenuItem.getId() != 11) {
                this.addSettingItem(settingMenuItem, this.contentLayout);
            } else {
                this.addDivider(settingMenuItem, this.contentLayout);
            }
        }
    }

    private void checkUpdate() {
        UpdateChecker.checkUpdateManually(this);
    }

    /**
     * Does nothing before initLogoutButton has run. With no session the button gets the login text
     * but is made invisible, so it takes no taps while logged out.
     */
    final void refreshLogoutButton() {
        if (this.logoutButton != null) {
            if (UserStorage.getSession(this) != null) {
                this.loggedOut = false;
                this.logoutButton.setText(R.string.logout);
                this.logoutButton.setVisibility(View.VISIBLE);
            } else {
                this.loggedOut = true;
                this.logoutButton.setText(R.string.login_or_register);
                this.logoutButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initLogoutButton() {
        (this.logoutButton = (Button) this.findViewById(R.id.btn_logout)).setOnClickListener(new SettingActionClickListener(this));
    }

    /**
     * The confirm button goes to SettingConfirmListener and the cancel button goes to
     * SettingExitListener. Both listeners receive this dialog.
     */
    final void showLogoutDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.user_loginout_tips);
        messageDialog.setPositiveTextRes(R.string.user_loginout_tips_yes);
        messageDialog.setNegativeTextRes(R.string.user_loginout_tips_no);
        messageDialog.setPositiveListener(new SettingConfirmListener(this, messageDialog));
        messageDialog.setNegativeListener(new SettingExitListener(this, messageDialog));
        messageDialog.show();
    }

    final void observeLogin() {
        // Hands the sign-out to UserManager. SettingSignOffCallback receives the result.
        UserManager.getInstance().logoutWithCallback(this, new SettingSignOffCallback(this));
    }

    private void openSupportMail() {
        KeyboardUtil.openMail(this);
    }

    /**
     * Appends the installed package's versionName to the version_name prefix. Returns null if the
     * package info lookup throws.
     */
    public String getVersionText() {
        String string = null;
        try {
            string = this.getString(R.string.version_name) + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return string;
    }

    /**
     * Id 10 adds a full-width 0.5 dp line, and id 11 adds a 14 dp gap in a lighter colour. Any
     * other id adds nothing.
     */
    public void addDivider(final SettingMenuItem settingMenuItem, final LinearLayout linearLayout) {
        final View view = new View(this);
        if (settingMenuItem.getId() == 10) {
            view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            linearLayout.addView(view, new LinearLayout.LayoutParams(-1, DimenUtil.dpToPx(0.5)));
        } else if (settingMenuItem.getId() == 11) {
            view.setBackgroundColor(Color.parseColor("#f8f8f8"));
            linearLayout.addView(view, new LinearLayout.LayoutParams(-1, DimenUtil.dpToPx(14)));
        }
    }

    public void addSettingItem(final SettingMenuItem settingMenuItem, final LinearLayout linearLayout) {
        // Inflated with attachToRoot false so that the row takes the parent's layout params but is
        // added explicitly below.
        final LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.settings_list_item_view, linearLayout, false);
        // The view id becomes the item id. onClick depends on this to tell the rows apart.
        linearLayout2.setId(settingMenuItem.getId());
        final ImageView imageView = (ImageView) linearLayout2.findViewById(R.id.item_image);
        final TextView textView = (TextView) linearLayout2.findViewById(R.id.title_text);
        final TextView textView2 = (TextView) linearLayout2.findViewById(R.id.content_text);
        final ImageView imageView2 = (ImageView) linearLayout2.findViewById(R.id.function_image);
        if (settingMenuItem.getIcon() != null) {
            imageView.setImageDrawable(settingMenuItem.getIcon());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (settingMenuItem.getTitle() != null) {
            textView.setText(settingMenuItem.getTitle());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Row 8 gets a selectable subtitle, row 7's subtitle is parsed as HTML, and all other rows
        // show plain text.
        if (settingMenuItem.getSubtitle() != null) {
            textView2.setVisibility(View.VISIBLE);
            if (settingMenuItem.getId() == 8) {
                this.makeTextSelectable(textView2);
                textView2.setText(settingMenuItem.getSubtitle());
            } else if (settingMenuItem.getId() == 7) {
                textView2.setText(Html.fromHtml(settingMenuItem.getSubtitle()));
            } else {
                textView2.setText(settingMenuItem.getSubtitle());
            }
        } else {
            textView2.setVisibility(View.GONE);
        }
        if (settingMenuItem.getRightIcon() != null) {
            imageView2.setImageDrawable(settingMenuItem.getRightIcon());
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        // For the notify row, the left image is set from the current preference after the generic
        // icon handling.
        if (1 == settingMenuItem.getId()) {
            if (AppPreferences.isNotifyEnabled(this)) {
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.settings_switch_on));
            } else {
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.settings_switch_off));
            }
        }
        linearLayout2.setOnClickListener(this);
        linearLayout.addView(linearLayout2);
        // The tag is read in onClick to log the item's title.
        linearLayout2.setTag(settingMenuItem);
    }

    // view ids are the SettingMenuItem ids assigned in addSettingItem
    @Override
    public void onClick(final View view) {
        if (view.getId() == 5) {
            this.startActivity(new Intent(this, FAQActivity.class));
        } else if (view.getId() == 2) {
            this.startActivity(new Intent(this, AboutActivity.class));
        } else if (view.getId() == 3) {
            this.startActivity(new Intent(this, NewUserGuideActivity.class));
        } else if (view.getId() == 4) {
            this.startActivity(new Intent(this, UserProtocolActivity.class));
        } else if (view.getId() == 9) {
            ShareHelper.shareApp(this, "SettingActivity");
            AnalyticsEvents.logShareClick(this, "SettingActivity");
        } else if (view.getId() == 6) {
            this.checkUpdate();
        } else if (view.getId() == 1) {
            // Flips the stored preference and shows the new state: if it was enabled, it becomes
            // disabled and the switch_off image is shown.
            final boolean notifyEnabled = AppPreferences.isNotifyEnabled(this);
            AppPreferences.setNotifyEnabled(this, !notifyEnabled);
            ((ImageView) view.findViewById(R.id.function_image)).setImageDrawable(this.getResources().getDrawable(notifyEnabled ? R.drawable.settings_switch_off : R.drawable.settings_switch_on));
        } else if (view.getId() == 7) {
            this.openSupportMail();
        }
        // Every row click is logged with the item's title, whatever the id.
        final Object tag = view.getTag();
        if (tag instanceof SettingMenuItem) {
            AnalyticsEvents.logSettingItemClick(this, ((SettingMenuItem) tag).title);
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_setting);
        this.initTitleBar();
        // The rows are added before the logout button is looked up. The button's text and
        // visibility are set later, in onResume.
        this.addItemViews();
        this.initLogoutButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Refreshing on every resume updates the button after a login or logout done on another
        // screen.
        this.refreshLogoutButton();
    }
}
