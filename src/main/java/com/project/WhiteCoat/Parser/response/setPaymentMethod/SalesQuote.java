/*
 * Wraps the unique_payment value that Gson reads from a quote response, and its single getter
 * turns a missing or null value into an empty string.
 */
package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesQuote implements Serializable {

    @SerializedName("unique_payment")
    @Expose
    private String uniquePayment;

    public String getUniquePayment() {
        if (uniquePayment==null){
            return "";
        } else {
            return uniquePayment;
        }
    }
}
