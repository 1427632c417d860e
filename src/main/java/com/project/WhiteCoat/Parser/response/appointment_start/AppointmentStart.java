/*
 * Parsed answer about starting an appointment: whether the consult is ready, and a list of
 * AppointmentStartInfo entries.
 */
package com.project.WhiteCoat.Parser.response.appointment_start;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentStart {

    /**
     * Null when the key is absent. isConsultReady stays false in the same case.
     */
    @SerializedName("appointment_info")
    @Expose
    private List<AppointmentStartInfo> appointmentInfo = null;
    @SerializedName("is_consult_ready")
    @Expose
    private boolean isConsultReady;

    public boolean isConsultReady() {
        return isConsultReady;
    }

    public List<AppointmentStartInfo> getAppointmentInfo() {
        return appointmentInfo;
    }
}
