package com.ralbetec.gamesdk.v4.callback;

/**
 * Receives a name and password pair (TabPagerAdapter.confirmPayment hands the register tab's
 * result to the login tab).
 */
public interface DetailCallback {
    void onResult(String username, String password);
}
