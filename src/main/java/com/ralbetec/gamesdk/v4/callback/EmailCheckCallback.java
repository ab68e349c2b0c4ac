package com.ralbetec.gamesdk.v4.callback;

/**
 * Told by the account page whether the logged-in account has an email.
 */
public interface EmailCheckCallback {
    void onEmailChecked(boolean hasEmail);
}
