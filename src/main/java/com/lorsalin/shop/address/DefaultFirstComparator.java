/*
 * Orders receivers by descending defaultFlag: flags 1 and 0 give 0 minus 1, which is -1, so the
 * default sorts first.
 */
package com.lorsalin.shop.address;

import java.util.Comparator;

class DefaultFirstComparator implements Comparator {
    final AddressLevelQueryTask task;

    DefaultFirstComparator(AddressLevelQueryTask task) {
        this.task = task;
    }

    public int compareByDefaultFlag(ReceiverInfo r1, ReceiverInfo r2) {
        return r2.defaultFlag - r1.defaultFlag;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByDefaultFlag((ReceiverInfo) obj1, (ReceiverInfo) obj2);
    }
}
