/*
 * Shows the user menu, a UserMenuView built in code, and keeps it in step with the ProfileManager
 * singleton. The fragment observes ProfileManager from onCreate to onDestroy; each update()
 * ignores its arguments, reads the manager's current profile and passes it to the menu. A refresh
 * is requested when the view is created and whenever the tab becomes visible. onResume posts two
 * badge refreshes and redraws from the current profile.
 */
package com.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.data.repository.ProfileManager;
import com.app.account.CategoryList;
import com.lorsalin.shop.cart.BadgeManager;
import com.ui.user.UserMenuView;
import com.umeng.analytics.MobclickAgent;
import com.util.Logger;

import java.util.Observable;
import java.util.Observer;

public class ProfileFragment extends TabFragment implements Observer {
    private UserMenuView menuView;

    private void bindViews(View rootView) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
       Logger.log("ProfileFragment", "onCreate ProfileFragment......");
        super.onCreate(savedInstanceState);
        ProfileManager.getInstance().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Observation starts in onCreate, so update() can arrive before this line runs; its null
        // check on menuView covers that case.
        menuView = new UserMenuView(getContext());
        bindViews(menuView);
        ProfileManager.getInstance().refresh(getContext());
        return menuView;
    }

    @Override
    public void onDestroy() {
       Logger.log("ProfileFragment", "onDestroy ProfileFragment......");
        ProfileManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
       Logger.log("ProfileFragment", "onHiddenChanged ProfileFragment isHidden: " + hidden);
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPause(getContext());
            MobclickAgent.onPageEnd("MyProfile");
            return;
        }
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("MyProfile");
        Context context = getContext();
        // getContext is null once the fragment is detached, and the refresh is skipped then.
        if (context != null) {
            ProfileManager.getInstance().refresh(context);
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getContext());
       Logger.log("ProfileFragment", "onPause ProfileFragment......");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(getContext());
       Logger.log("ProfileFragment", "onResume ProfileFragment......");
        BadgeManager.getInstance().postRefresh("remote_tips");
        BadgeManager.getInstance().postRefresh("packets");
        // Redraws from the profile the manager already holds, without waiting for a notification.
        update(null, null);
        super.onResume();
    }

    @Override
    public void onStop() {
       Logger.log("ProfileFragment", "onStop ProfileFragment......");
        super.onStop();
    }

    @Override
    public void update(Observable observable, Object o) {
        if (menuView != null) {
            CategoryList categoryList = ProfileManager.getInstance().getProfile();
            menuView.setIntegration(categoryList);
        }
    }
}
