/*
 * Stores a signed-in user's access and refresh tokens, user id, username and email as a
 * serializable bean. All five can be written through public setters, but only the access token and
 * username can be read from outside.
 */
package com.ralbetec.gamesdk.v4.model;

import java.io.Serializable;

public final class SessionInfo implements Serializable {
    /**
     * Fixed so that stored sessions keep deserializing; changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 661579357605495862L;

    private String accessToken;

    private String email;
    private String refreshToken;
    private String userId;
    private String username;

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private String getRefreshToken() {
        return this.refreshToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    private String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    private String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }
}
