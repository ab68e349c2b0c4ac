package com.ralbetec.gamesdk.v4.callback;

/**
 * Told by the account page when the player taps Logout.
 */
public interface FragmentCallback {
    void onLogout();
}
