// Stand-in for the pull-to-refresh library: the other name under which the app sets the pull
// mode; each value maps to a Mode.
package com.pulltorefresh;

public enum RefreshMode {
    DISABLED(Mode.DISABLED), PULL_DOWN(Mode.PULL_FROM_START), PULL_UP(Mode.PULL_FROM_END),
    BOTH(Mode.BOTH);

    final Mode mode;

    RefreshMode(Mode mode) {
        this.mode = mode;
    }
}
