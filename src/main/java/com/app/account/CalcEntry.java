/*
 * Holds one calculation entry's code, name, time and uid strings, filled by CalcResult.parse.
 */
package com.app.account;

/**
 * 运算结果
 */
public class CalcEntry {
    public String code;
    public String name;
    public String time;
    public String uid;
}
