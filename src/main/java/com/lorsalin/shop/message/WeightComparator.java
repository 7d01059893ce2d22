/*
 * Orders NotifyItem objects by weight, highest first, for Collections.sort; compare casts both
 * arguments to NotifyItem.
 */
package com.lorsalin.shop.message;

import java.util.Comparator;

final class WeightComparator implements Comparator
{
    public int compareByWeightDesc(NotifyItem item1, NotifyItem item2)
    {
        return item2.weight - item1.weight;
    }
    @Override
    public int compare(Object item1, Object item2)
    {
        return compareByWeightDesc((NotifyItem) item1,
                (NotifyItem) item2);
    }
}
