package com.ralbetec.gamesdk.v4.callback;

/**
 * Told by the login tab when the player taps Login with both fields filled.
 */
public interface LoginClickListener {
    void onLoginClick(String username, String password);
}
