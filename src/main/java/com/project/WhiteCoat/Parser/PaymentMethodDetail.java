/*
 * Describes one payment method as read by Gson, with getters only. Fields are set by
 * deserialization, or for three of them by the constructor; noteCheckout and paymentValue
 * otherwise stay null.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethodDetail implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("note_checkout")
    private String noteCheckout;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Declared as Object, so Gson's default adapter yields a Map, List, String, Boolean or Double
     * depending on the JSON, and callers must check the type.
     */
    @Expose
    @SerializedName("payment_value")
    private Object paymentValue;

    public PaymentMethodDetail(int id, String paymentCode, String title) {
        this.id = id;
        this.paymentCode = paymentCode;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getNoteCheckout() {
        return noteCheckout;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getTitle() {
        return title;
    }

    public Object getPaymentValue() {
        return paymentValue;
    }
}
