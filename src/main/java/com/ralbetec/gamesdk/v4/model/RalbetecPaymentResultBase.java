package com.ralbetec.gamesdk.v4.model;

/**
 * Base of the payment results.
 */
public class RalbetecPaymentResultBase {
}
