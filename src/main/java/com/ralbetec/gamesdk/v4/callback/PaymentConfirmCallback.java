package com.ralbetec.gamesdk.v4.callback;

/**
 * What TabPagerAdapter.confirmPayment returns from the register tab; no member of it is called.
 */
public interface PaymentConfirmCallback {
}
