// Stand-in for the pull-to-refresh library (obfuscated name "r"): the pull-event listener, told of
// every state change with the pull direction.
package com.pulltorefresh;

public interface r {
    void a(l refreshView, x state, p direction);
}
