// Stand-in for the pull-to-refresh library (obfuscated name "t"): the refresh listener that gets
// the widget as an l.
package com.pulltorefresh;

public interface t {
    void onPullDownToRefresh(l refreshView);

    void onPullUpToRefresh(l refreshView);
}
