/*
 * Pins CountCalculator.calculateCount on six inputs: with a second argument of 1, the count rises
 * with the third (1999 gives 1, 3000 gives 5, 5000 gives 10), while a fourth of 2998 against 3000
 * gives 2, the difference between the two.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountCalculatorTest {
    @Test
    public void buyCountFollowsPriceBands() {
        assertEquals(3, CountCalculator.calculateCount(0, 3, 5000, 0));
        assertEquals(4, CountCalculator.calculateCount(1, 4, 5000, 0));
        assertEquals(1, CountCalculator.calculateCount(1, 1, 1999, 0));
        assertEquals(5, CountCalculator.calculateCount(1, 1, 3000, 0));
        assertEquals(2, CountCalculator.calculateCount(1, 1, 3000, 2998));
        assertEquals(10, CountCalculator.calculateCount(1, 1, 5000, 0));
    }
}
