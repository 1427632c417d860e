/*
 * Reads a merchant's numeric id and name from JSON; with no setters or constructor only
 * deserialization fills them, and otherwise the getters return 0 and null.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Merchant {
    @SerializedName("merchant_id")
    @Expose
    private int merchantId;
    @SerializedName("merchant_name")
    @Expose
    private String merchantName;

    public int getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
