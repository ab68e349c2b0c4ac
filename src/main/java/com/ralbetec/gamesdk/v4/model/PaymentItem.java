package com.ralbetec.gamesdk.v4.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A payment option of the payment config; a group holds its methods.
 */
public final class PaymentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String icon;
    /**
     * Only groups use this; loadPaymentMethods skips a group whose methods is null.
     */
    public ArrayList<PaymentItem> methods;
}
