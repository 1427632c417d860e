/*
 * Holds a doctor name and the patient_in_front_of count, both filled by Gson. Unlike the other
 * classes in this package, it also has setters, so callers can change both values after parsing.
 */
package com.project.WhiteCoat.Parser.response.appointment_start;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentStartInfo {

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    /**
     * A missing or null key leaves the count at 0.
     */
    @SerializedName("patient_in_front_of")
    @Expose
    private int patientInFrontOf;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getPatientInFrontOf() {
        return patientInFrontOf;
    }

    public void setPatientInFrontOf(int patientInFrontOf) {
        this.patientInFrontOf = patientInFrontOf;
    }
}
