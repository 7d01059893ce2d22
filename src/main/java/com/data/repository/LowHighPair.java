/*
 * Plain holder for a low and a high integer bound, both zero until set.
 */
package com.data.repository;

public class LowHighPair {
    public int low;
    public int high;

    public LowHighPair() {
    }
}
