/*
 * Builds the checkout request body for a booking from three parts: a booking id, a delivery
 * address id and the list of medications to order, each sent by Gson under the snake_case key on
 * its field. The static factory derives all three from a BookingInfo and keeps only the
 * prescription items marked selected. The address id can be replaced later through its setter.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.BookingInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckoutRequest implements Serializable {
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("delivery_address_id")
    String deliveryAddressId;

    @SerializedName("medications")
    List<Medication> medications;


    public CheckoutRequest(String bookingId, String deliveryAddressId, List<Medication> medications) {
        this.bookingId = bookingId;
        this.deliveryAddressId = deliveryAddressId;
        this.medications = medications;
    }

    /**
     * The address id stays an empty string when the booking has no temporary address. With three
     * prescriptions of which only the second is selected, the list gets one entry, holding that
     * item's third-party product id.
     */
    public static CheckoutRequest getCheckOutByBooking(BookingInfo bookingInfo) {
        String addessId = "";
        if (bookingInfo.getAddressInfoTemp() != null)
            addessId = bookingInfo.getAddressInfoTemp().getAddressID();
        List<Medication> medications = new ArrayList<>();
        if (bookingInfo.getPrescriptionInfos() != null) {
            for (int i = 0, size = bookingInfo.getPrescriptionInfos().size(); i < size; i++) {
                if (bookingInfo.getPrescriptionInfos().get(i).isSelected()) {
                    // Each added entry is flagged true, because unselected items are skipped and
                    // never sent as false.
                    medications.add(new Medication(bookingInfo.getPrescriptionInfos().get(i).thirdPartyProductId, true));
                }
            }
        }

        return new CheckoutRequest(bookingInfo.getBookingId(), addessId, medications);
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public static class Medication implements Serializable {
        @SerializedName("id")
        String id;
        @SerializedName("selected")
        boolean selected;

        public Medication(String id, boolean selected) {
            this.id = id;
            this.selected = selected;
        }

        public String getId() {
            return id;
        }
    }
}
