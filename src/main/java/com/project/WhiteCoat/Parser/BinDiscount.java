/*
 * Groups three discounts, for consultation, delivery and bill, each read from JSON as a string
 * with its own label; any conversion to numbers is left to the caller.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BinDiscount implements Serializable {
    @SerializedName("bin_consultation_discount")
    public String consultationDiscount;
    @SerializedName("bin_delivery_discount")
    public String deliveryDiscount;
    @SerializedName("bin_bill_discount")
    public String billDiscount;
    @SerializedName("bin_consultation_discount_label")
    public String consultationDiscountLabel;
    @SerializedName("bin_delivery_discount_label")
    public String deliveryDiscountLabel;
    @SerializedName("bin_bill_discount_label")
    public String billDiscountLabel;
}
