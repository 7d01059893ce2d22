// Stand-in for the pull-to-refresh library (obfuscated name "p"): the direction of a pull.
package com.pulltorefresh;

public enum p {
    PULL_FROM_START, PULL_FROM_END
}
