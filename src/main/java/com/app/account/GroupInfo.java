/*
 * Serializable holder for one group's activity, order, term, goods name, description, count and
 * entries, with no logic of its own.
 */
package com.app.account;

import java.io.Serializable;
import java.util.List;

/**
 * 分组信息
 */
public class GroupInfo implements Serializable {
    public String activityId;
    public long orderId;
    public long term;
    public String goodsName;
    public String desc;
    public int count;
    public List entries;
}
