/*
 * Request body carrying only a booking id under "booking_id", set in the constructor and
 * replaceable through its setter.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateBookingStatusRequest implements Serializable {
    @SerializedName("booking_id")
    String bookingId;

    public UpdateBookingStatusRequest(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
