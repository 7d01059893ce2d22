// Stand-in for the EaseMob UI kit's helper: customer chat is not available in this build, so init
// does nothing.
package com.easemob;

import android.content.Context;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
