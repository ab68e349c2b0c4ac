/*
 * Payment result passed to onPaymentSuccess; transactionId is empty when the answer lacked one.
 */
package com.ralbetec.gamesdk.v4.model;

/**
 * A paid transaction.
 */
public final class RalbetecPaymentResult extends RalbetecPaymentResultBase {
    public String transactionId;

    public RalbetecPaymentResult(String transactionId) {
        this.transactionId = transactionId;
    }
}
