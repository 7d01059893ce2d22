package com.app.account;

/**
 * The signed-in user's id and token, sent as X-AUTH-USER / X-AUTH-TOKEN. UserStorage keeps it.
 */
public class Session {
    private final String userId;
    private final String token;

    public Session(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
