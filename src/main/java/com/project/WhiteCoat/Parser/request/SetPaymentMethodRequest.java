/*
 * Request body pairing a booking id with a payment code. Both are given at construction, and each
 * can be replaced through its setter before the object is serialized.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetPaymentMethodRequest implements Serializable {
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("payment_code")
    private String paymentCode;

    public SetPaymentMethodRequest(String bookingId, String paymentCode) {
        this.bookingId = bookingId;
        this.paymentCode = paymentCode;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }
}
