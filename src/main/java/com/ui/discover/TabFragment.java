package com.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tab fragments. MainActivity creates them through newInstance and
 * tells the shown one when the soft keyboard opens or closes.
 */
public class TabFragment extends Fragment {

    /**
     * Creates an instance of the given TabFragment subclass. The tab index is kept in the
     * arguments under "index"; args may be null.
     */
    public static TabFragment newInstance(Context context, Class fragmentClass, Bundle args, int index) {
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putInt("index", index);
        return (TabFragment) Fragment.instantiate(context, fragmentClass.getName(), arguments);
    }

    public void onKeyboardShown() {
    }

    public void onKeyboardHidden() {
    }
}
