/*
 * Gson fills the three private fields from the tax object's keys by name; a missing key leaves 0
 * for the two amounts and null for type.
 */
package com.project.WhiteCoat.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the tax of a cost calculation: amount is the rate in percent, fee the tax
 * charged, type e.g. "GST".
 */
public class Tax {
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("fee")
    @Expose
    private double fee;
    @SerializedName("type")
    @Expose
    private String type;
}
