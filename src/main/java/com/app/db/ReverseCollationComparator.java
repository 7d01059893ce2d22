/*
 * Sorts LuckyRecord objects by their time field in descending order, comparing the values as text
 * with a US-locale collator.
 */
package com.app.db;

import com.app.account.LuckyRecord;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class ReverseCollationComparator implements Comparator {
    RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.US);

    @Override
    public int compare(Object o1, Object o2) {
        LuckyRecord record1 = (LuckyRecord) o1;
        LuckyRecord record2 = (LuckyRecord) o2;
        // Times are compared as strings, character by character, so "10" ranks below "9". Negating
        // the result puts "9" first.
        return -collator.compare(String.valueOf(record1.time),
                String.valueOf(record2.time));
    }
}
