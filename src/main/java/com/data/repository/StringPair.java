/*
 * Plain holder for a name string and a value string, both null until set.
 */
package com.data.repository;

public class StringPair {
    public String name;
    public String value;

    public StringPair() {
    }
}
