/*
 * Request body choosing a shipping option for a booking, with the shipping, merchant and customer
 * ids held as ints. It can be filled by the four-argument constructor or by the empty constructor
 * followed by the setters.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetShippingMethodRequest implements Serializable {
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("shipping_id")
    private int shippingId;

    @SerializedName("merchant_id")
    private int merchantId;

    @SerializedName("customer_id")
    private int customerId;

    public SetShippingMethodRequest(String bookingId, int shippingId, int merchantId, int customerId) {
        this.bookingId = bookingId;
        this.shippingId = shippingId;
        this.merchantId = merchantId;
        this.customerId = customerId;
    }

    /**
     * With this constructor the booking id starts as null and the three int ids start at 0.
     * Because they are primitives, an id that is never set is still sent as 0.
     */
    public SetShippingMethodRequest() {

    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setShippingId(int shippingId) {
        this.shippingId = shippingId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }
}
