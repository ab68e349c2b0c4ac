// Stand-in for the Facebook SDK's com.facebook.AccessToken:
// the token of the current Facebook sign-in, if any.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
