/*
 * One time slot parsed by Gson: its time string, whether it is already booked, and the clinic
 * name.
 */
package com.project.WhiteCoat.Parser.response.appointment_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeBlock {

    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Gson binds this field through the is_booked key, and it stays false when that key is
     * missing.
     */
    @SerializedName("is_booked")
    @Expose
    private boolean isBooked;
    @SerializedName("clinic_name")
    @Expose
    private String clinicName;

    public String getTime() {
        return time;
    }

    public boolean isBooked() {
        return isBooked;
    }

    public String getClinicName() {
        return clinicName;
    }
}
