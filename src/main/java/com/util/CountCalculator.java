/*
 * Picks how many shares one draw may take. A zero flag or a visibleCount above 1 returns
 * visibleCount; otherwise the price tiers apply.
 */
package com.util;

public class CountCalculator {

    /**
     * 按奖品价值决定一次可抽的份数: <br>
     * 1.奖品价值小于2000元，一次抽一个<br>
     * 2.奖品价值在2000到4000元之间的，一次最多可抽5个份<br>
     * 3.奖品价值在4000元以上的，一次最多可抽10个份
     */
    public static int calculateCount(int isPlatOrStar, int visibleCount, int price, int available) {
        if (isPlatOrStar == 0) {
            return visibleCount;
        }
        if (visibleCount > 1) {
            return visibleCount;
        }
        if (price < 2000) {
            return 1;
        } else {
            // For example, price 3000 and available 2998 give min(2, 5) = 2.
            int tmp = price - available;
            if (price < 4000) {
                return Math.min(tmp, 5);
            } else {
                return Math.min(tmp, 10);
            }
        }
    }
}
