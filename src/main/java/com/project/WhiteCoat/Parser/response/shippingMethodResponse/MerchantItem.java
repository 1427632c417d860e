/*
 * One merchant's group in the shipping-method response: its id, name and subtotal, plus the list
 * of Otc entries that Gson builds from the otc array.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MerchantItem implements Serializable {

    @Expose
    @SerializedName("merchant_id")
    private int merchantId;
    @Expose
    @SerializedName("merchant_name")
    private String merchantName;
    @Expose
    @SerializedName("subtotal_amount")
    private double subtotalAmount;
    /**
     * Stays null, not empty, when the otc key is absent, so iterate getOtc() only after a null
     * check.
     */
    @Expose
    @SerializedName("otc")
    private List<Otc> otc = null;

    public int getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public List<Otc> getOtc() {
        return otc;
    }

    public double getSubtotalAmount() {
        return subtotalAmount;
    }
}
