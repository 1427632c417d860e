/*
 * Read-only holder for a payment destination account, filled by Gson from snake_case JSON keys;
 * Serializable like the enclosing PaymentDetail.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentDestination implements Serializable{

    @SerializedName("account_name")
    @Expose
    private String accountName;
    @SerializedName("account_number")
    @Expose
    private String accountNumber;
    /**
     * A key missing from the JSON leaves this and the other fields null.
     */
    @SerializedName("payment_code")
    @Expose
    private String paymentCode;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPaymentCode() {
        return paymentCode;
    }
}
