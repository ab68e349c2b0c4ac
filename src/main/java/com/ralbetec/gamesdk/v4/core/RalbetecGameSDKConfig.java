/*
 * Carries the settings a game supplies to the SDK: merchant code, sandbox flag, allowed payment
 * method names and payment options. The nested PaymentAmount and PaymentOption are Parcelable
 * value types, so an option and its list of amounts can travel inside a Parcel. Each writes its
 * fields in a fixed order and rebuilds them from a Parcel in that same order.
 */
package com.ralbetec.gamesdk.v4.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetec.gamesdk.v4.model.PaymentItem;

import java.util.ArrayList;
import java.util.List;

public final class RalbetecGameSDKConfig
{

    /**
     * Sandbox starts off and the allowed-methods list starts empty, while paymentOptions and
     * merchantCode stay null until their setters run.
     */
    public RalbetecGameSDKConfig()
    {        
        this.sandboxMode = false;
        this.allowedPaymentMethods = new ArrayList<String>();
    }

    public String getMerchantCode()
    {
        return merchantCode;
    }

    public void setMerchantCode(String merchantcode)
    {
        merchantCode = merchantcode;
    }

    public boolean getSandboxMode()
    {
        return sandboxMode;
    }

    public void setSandboxMode(boolean sandboxMode)
    {
        this.sandboxMode = sandboxMode;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this config.
     */
    public ArrayList<String> getAllowedPaymentMethods()
    {
        return allowedPaymentMethods;
    }

    /**
     * Stores the caller's list as given, so later edits to that list change this config; null
     * replaces the empty default.
     */
    public void setAllowedPaymentMethods(ArrayList<String> allowedpaymentmethod)
    {
        allowedPaymentMethods = allowedpaymentmethod;
    }

    public ArrayList<PaymentItem> getPaymentOptions()
    {
        return paymentOptions;
    }

    public void setPaymentOptions(ArrayList<PaymentItem> paymentoptions)
    {
        paymentOptions = paymentoptions;
    }

    private ArrayList<String> allowedPaymentMethods;
    private ArrayList<PaymentItem> paymentOptions;
    private boolean sandboxMode;
    private String merchantCode;


    public static class PaymentAmount implements Parcelable
    {

        /**
         * Rebuilds each amount through the Parcel constructor; newArray gives a typed
         * PaymentAmount array for typed list and array reads.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
        {

            private PaymentAmount createPaymentAmount(Parcel parcel)
            {
                return new PaymentAmount(parcel);
            }

            private PaymentAmount[] newPaymentAmountArray(int i)
            {
                return new PaymentAmount[i];
            }

            @Override
            public Object createFromParcel(Parcel parcel)
            {
                return createPaymentAmount(parcel);
            }

            @Override
            public Object[] newArray(int i)
            {
                return newPaymentAmountArray(i);
            }

        }
;

        @Override
        public int describeContents()
        {
            return 0;
        }

        private PaymentAmount(double amount, double currencyAmount)
        {
            this.amount = amount;
            this.currencyAmount = currencyAmount;
        }

        /**
         * Reads amount then currencyAmount, the order writeToParcel writes them; changing the
         * order on one side only would swap the two values.
         */
        public PaymentAmount(Parcel parcel)
        {
            amount = parcel.readDouble();
            currencyAmount = parcel.readDouble();
        }

        /**
         * Leaves both values at 0.0 for callers that fill the public fields directly.
         */
        public PaymentAmount()
        {
        }

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeDouble(amount);
            parcel.writeDouble(currencyAmount);
        }

        public double amount;
        public double currencyAmount;

    }


    public static class PaymentOption implements Parcelable
    {

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
        {

            private PaymentOption createPaymentOption(Parcel parcel)
            {
                return new PaymentOption(parcel);
            }

            private PaymentOption[] newPaymentOptionArray(int i)
            {
                return new PaymentOption[i];
            }

            @Override
            public Object createFromParcel(Parcel parcel)
            {
                return createPaymentOption(parcel);
            }

            @Override
            public Object[] newArray(int i)
            {
                return newPaymentOptionArray(i);
            }

        }
;

        @Override
        public int describeContents()
        {
            return 0;
        }

        public PaymentOption(Parcel parcel)
        {
            optionId = parcel.readString();
            optionName = parcel.readString();
            optionDescription = parcel.readString();
            amounts = new ArrayList<PaymentAmount>();
            // readTypedList appends PaymentAmount objects built by PaymentAmount.CREATOR to the
            // fresh list, matching the writeTypedList call in writeToParcel.
            parcel.readTypedList(amounts, PaymentAmount.CREATOR);
        }

        /**
         * Leaves every field null, including amounts.
         */
        public PaymentOption()
        {
        }

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            // The order must mirror the Parcel constructor: id, name, description, then the amount
            // list.
            parcel.writeString(optionId);
            parcel.writeString(optionName);
            parcel.writeString(optionDescription);
            parcel.writeTypedList(amounts);
        }

        public List<PaymentAmount> amounts;
        public String optionId;
        public String optionDescription;
        public String optionName;

    }

}
