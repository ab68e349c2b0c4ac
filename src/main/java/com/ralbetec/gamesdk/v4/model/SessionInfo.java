package com.ralbetec.gamesdk.v4.model;

import java.io.Serializable;

/**
 * Login session data for the signed-in user, serializable so it can be passed or stored as one
 * object.
 */
public final class SessionInfo implements Serializable {
    /**
     * Changing this value breaks deserialization of previously stored sessions.
     */
    private static final long serialVersionUID = 661579357605495862L;

    private String accessToken;

    /**
     * Email, refresh token and user id have public setters but only private getters, so outside
     * code can write them but not read them.
     */
    private String email;
    private String refreshToken;
    private String userId;
    private String username;

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken2) {
        this.accessToken = accessToken2;
    }

    private String getRefreshToken() {
        return this.refreshToken;
    }

    public final void setRefreshToken(String refreshToken2) {
        this.refreshToken = refreshToken2;
    }

    private String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId2) {
        this.userId = userId2;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username2) {
        this.username = username2;
    }

    private String getEmail() {
        return this.email;
    }

    public final void setEmail(String email2) {
        this.email = email2;
    }
}
