/*
 * Read-only holder for one payment method's details, including bank data and checkout text, filled
 * by Gson from snake_case JSON keys.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can be written along with the PaymentDetail holding it.
 */
public class PaymentMethod implements Serializable{

    /**
     * Same JSON key as PaymentDestination's paymentCode, but each class reads it from its own
     * nested object.
     */
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("note_checkout")
    @Expose
    private String noteCheckout;
    @SerializedName("instructions")
    @Expose
    private String instructions;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getInstructions() {
        return instructions;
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
}
