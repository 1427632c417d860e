/*
 * One labelled amount from the order_totals array; Gson fills text and amount, and a missing
 * amount reads as 0.0.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTotal implements Serializable {

    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("text")
    private String text;

    public double getAmount() {
        return amount;
    }

    public String getText() {
        return text;
    }
}
