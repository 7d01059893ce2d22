/*
 * Names the kinds of record list that a filter can select; ShowFilter defaults to ALL.
 */
package com.data.repository;

public enum ListType {
    ALL,
    GET,
    EXCHANGE
}
