/*
 * Holds a merchant id, a customer id and a fee-waiver flag for an order. Gson maps them from
 * snake_case JSON keys, and getters expose them read-only.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailPreCondition implements Serializable {
    @Expose
    @SerializedName("merchant_id")
    private int merchantId;
    @Expose
    @SerializedName("customer_id")
    private int customerId;
    @Expose
    @SerializedName("is_waive_counsult_fee")
    private boolean isWaiveCounsultFee;

    /**
     * Leaves isWaiveCounsultFee at false, and there is no setter, so only deserialized JSON can
     * set it.
     */
    public OrderDetailPreCondition(int merchantId, int customerId) {
        this.merchantId = merchantId;
        this.customerId = customerId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public boolean isWaiveCounsultFee() {
        return isWaiveCounsultFee;
    }
}
