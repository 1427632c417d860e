/*
 * Request body holding only a booking id, sent as "booking_id". It is fixed at construction
 * because no setter exists.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Complete3thPartyBookingRequest implements Serializable {
    @SerializedName("booking_id")
    private String bookingId;

    public Complete3thPartyBookingRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
