// Stand-in for the uninstall-feedback SDK: nothing is watched here, so init does nothing.
package com.uninstall.feedback;

import android.content.Context;

public class UnInstallHelper {
    private static final UnInstallHelper INSTANCE = new UnInstallHelper();

    public static UnInstallHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
