package com.ralbetec.gamesdk.v4.callback;

/**
 * Told when the player picks an item on a payment page; the id is the chosen method's id.
 */
public interface OpenPaymentCallback {
    void openPayment(String id);
}
