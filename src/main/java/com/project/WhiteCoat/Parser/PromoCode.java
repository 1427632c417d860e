/*
 * Holds one promo code as Gson reads it; the enum maps the JSON strings "0" to "4" onto kinds of
 * discount.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCode implements Serializable {

    public long id;

    @SerializedName("patient_identifier")
    public String title;

    @SerializedName("patient_identifier_value")
    public String value;

    public String name;

    @SerializedName("is_applies")
    public boolean isApplied;

    public PromoCodeType type;

    /**
     * A value outside "0" to "4" matches no constant, and Gson then leaves type null.
     */
    public enum PromoCodeType {
        @SerializedName("0")FREE_DELIVERY,
        @SerializedName("1")DISCOUNT_TOTAL_CHARGE_FIXED,
        @SerializedName("2")DISCOUNT_TOTAL_CHARGE_PERCENT,
        @SerializedName("3")DISCOUNT_CONSULTATION_CHARGE_FIXED,
        @SerializedName("4")DISCOUNT_CONSULTATION_CHARGE_PERCENT
    }
}
