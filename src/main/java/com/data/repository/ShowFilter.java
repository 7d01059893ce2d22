/*
 * Query settings for a record list: an offset and a limit, a list type that the instance
 * initializer sets to ALL, and an item list that starts empty.
 */
package com.data.repository;

import com.app.account.RecordItem;

import java.util.ArrayList;
import java.util.List;

public class ShowFilter {
    public int offset;
    public int limit;
    public ListType type;
    public List<RecordItem> items = new ArrayList<RecordItem>();
    {
        type = ListType.ALL;
    }

}
