/*
 * Plain holder for an integer minimum and maximum, both zero until set.
 */
package com.data.repository;

public class Range {
    public int minValue;
    public int maxValue;
}
