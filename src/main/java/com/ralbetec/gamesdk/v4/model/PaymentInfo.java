/*
 * Holds the details of one payment request (product name, order id and info, callback URL, session
 * id, phone, token, amount and price) as a serializable bean. Amount and price are stored as
 * doubles, and phone and token can only be written from inside the class.
 */
package com.ralbetec.gamesdk.v4.model;

import java.io.Serializable;

public final class PaymentInfo implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize after fields change; altering
     * it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = -3880899548606013524L;

    private String productName;
    private String callbackUrl;
    private String sessionId;
    private String orderId;
    private String phone;
    /**
     * Public fields that are read and written directly; unlike the private String fields, they are
     * not null on a fresh instance.
     */
    public String description = "";
    public String country = "VN";
    private String token;
    private String orderInfo;
    private double amount;
    private double price;

    public PaymentInfo() {
    }

    /**
     * The int arguments widen to double, so (phone, 5, 10) stores amount 5.0 and price 10.0.
     */
    private PaymentInfo(String phone, int amount, int price) {
        this.phone = phone;
        this.amount = amount;
        this.price = price;
    }

    public final String getOrderInfo() {
        return this.orderInfo;
    }

    public final void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final String getPhone() {
        return this.phone;
    }

    private void setPhone(String phone) {
        this.phone = phone;
    }

    public final double getAmount() {
        return this.amount;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final double getPrice() {
        return this.price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * This is the only setter for token, so outside code can read the token but not change it.
     */
    private void setToken(String token) {
        this.token = token;
    }

    public final String getCallbackUrl() {
        return this.callbackUrl;
    }

    public final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
