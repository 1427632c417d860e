/*
 * Request body for a cost calculation; the single constructor fixes delivery_type to self_collect
 * and leaves the address and timeslot ids as empty strings.
 */
package com.project.WhiteCoat.network.request;

public class CalculationCostRequest {

    String booking_id;
    String medications;
    String pharmacy_id;
    String delivery_address_id;
    String delivery_timeslot_id;
    String delivery_type;

    public CalculationCostRequest(String bookingId, String medications, String pharmacyId) {
        this.booking_id = bookingId;
        this.medications = medications;
        this.pharmacy_id = pharmacyId;
        this.delivery_address_id = "";
        this.delivery_timeslot_id = "";
        this.delivery_type = "self_collect";

    }


}
