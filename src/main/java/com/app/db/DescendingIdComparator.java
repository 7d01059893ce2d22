/*
 * Orders Message2 objects by descending id: compare returns the second id minus the first.
 */
package com.app.db;

import com.app.account.Message2;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class DescendingIdComparator implements Comparator {
    RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.US);

    @Override
    public int compare(Object o1, Object o2) {
        Message2 msg1 = (Message2) o1;
        Message2 msg2 = (Message2) o2;
        // For ids 5 and 9, compare(5, 9) returns 4, so id 9 sorts first.
        return msg2.id - msg1.id;
    }
}
