// Stand-in for the Umeng update SDK: the listener for the update dialog's buttons.
// 5 = update, 6 = not now, 7 = ignore this version.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
