// Stand-in for the EaseMob chat SDK: customer chat is not available in this build, so the app key
// is only accepted.
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void setAppkey(String appKey) {
    }
}
