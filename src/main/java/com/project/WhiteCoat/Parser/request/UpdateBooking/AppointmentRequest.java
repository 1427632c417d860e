/*
 * Holds an appointment type code and an appointment time string, sent as "appointment_type" and
 * "appointment_time". The constructor sets both, and only getters follow.
 */
package com.project.WhiteCoat.Parser.request.UpdateBooking;

import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {

    @SerializedName("appointment_type")
    int appointmentType;

    public int getAppointmentType() {
        return appointmentType;
    }

    @SerializedName("appointment_time")
    String appointmentTime;

    public AppointmentRequest(int appointmentType, String appointmentTime) {
        this.appointmentType = appointmentType;
        this.appointmentTime = appointmentTime;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }
}
