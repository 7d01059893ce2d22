package com.app.account;

/**
 * The account tasks' name for UserStorage: the same session and user store.
 */
public class SessionStore extends UserStorage {
}
