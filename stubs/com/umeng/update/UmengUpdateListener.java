// Stand-in for the Umeng update SDK: the listener that receives the result of an update check.
// Status 0 = an update exists, 1 = already up to date, 3 = the check failed or timed out.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
