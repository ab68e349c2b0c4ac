package com.ralbetec.gamesdk.v4.callback;

/**
 * Told by the register tab when the player taps Register with name and password filled.
 */
public interface RegisterClickListener {
    /**
     * Name and password are filled; email may still be empty.
     */
    void onRegisterClick(String username, String password, String email);
}
