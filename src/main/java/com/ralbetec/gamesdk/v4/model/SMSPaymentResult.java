/*
 * Carries a list of SMS payment items on top of the fields of RalbetecPaymentResultBase. Each item
 * records a name, amount, currency, message, status code and title. Items and their fields can be
 * written from outside through public setters, but every getter is private.
 */
package com.ralbetec.gamesdk.v4.model;

import java.util.List;

public class SMSPaymentResult extends RalbetecPaymentResultBase {
    private List<SmsPaymentItem> items;

    private List<SmsPaymentItem> getItems() {
        return this.items;
    }

    public final void setItems(List<SmsPaymentItem> items) {
        this.items = items;
    }

    public static final class SmsPaymentItem {
        /**
         * name is the only item value that outside code can read, because it is a public field.
         */
        public String name;
        /**
         * Number lets an amount hold either an integer or a decimal value.
         */
        private Number amount;
        private String currency;
        private String message;
        private int status;
        private String title;

        private String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        private String getMessage() {
            return this.message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        private int getStatus() {
            return this.status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        private String getCurrency() {
            return this.currency;
        }

        public final void setCurrency(String currency) {
            this.currency = currency;
        }

        private Number getAmount() {
            return this.amount;
        }

        public final void setAmount(Number amount) {
            this.amount = amount;
        }
    }
}
