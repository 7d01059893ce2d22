// Stand-in for the pull-to-refresh library (obfuscated name "x"): the pull state.
package com.pulltorefresh;

public enum x {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
