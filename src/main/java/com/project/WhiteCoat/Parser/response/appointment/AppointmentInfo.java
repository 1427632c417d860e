/*
 * Carries one appointment's details as read from JSON: booking id, time with its timezone, doctor,
 * specialisation, clinic, child name, and integer codes for consult, appointment, status and
 * service type. All fields are private and set only by Gson's reflection, so the rest of the code
 * can read them through getters but cannot change them.
 */
package com.project.WhiteCoat.Parser.response.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentInfo {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    /**
     * Time and timezone arrive as separate raw strings, and combining them into one instant is
     * left to the caller.
     */
    @SerializedName("appointment_time")
    @Expose
    private String appointmentTime;

    /**
     * The server defines what each integer code means. Gson leaves a missing or null key at 0.
     */
    @SerializedName("consult_type")
    @Expose
    private int consultType;

    @SerializedName("specialisation_name")
    @Expose
    private String specialisationName;

    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("timezone")
    @Expose
    private String timezone;

    @SerializedName("appointment_type")
    @Expose
    private int appointmentType;

    @SerializedName("appointment_status")
    @Expose
    private int appointmentStatus;

    /**
     * Null when the JSON omits the key, as with every String field here.
     */
    @SerializedName("child_name")
    @Expose
    private String childName;

    @SerializedName("service_type")
    @Expose
    private int serviceType;

    @SerializedName("clinic_name")
    @Expose
    private String clinicName;

    public String getBookingId() {
        return bookingId;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public int getConsultType() {
        return consultType;
    }

    public String getSpecialisationName() {
        return specialisationName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getChildName() {
        return childName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getClinicName() {
        return clinicName;
    }
}
