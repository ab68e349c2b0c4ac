/*
 * Holder for the enum that separates standard payment packages from custom ones.
 */
package com.ralbetec.gamesdk.v4.model;

public final class PaymentPackageTypes {
    public enum PaymentPackageType {
        RalbetecPaymentPackageStandardType,
        RalbetecPaymentPackageCustomType
    }
}
