/*
 * Describes one entry in the appointment history list: booking id and code, doctor, time and
 * timezone, clinic name, address and phone, child name, and integer codes. It is the element type
 * of the appointments list in AppointmentHistoryData, and its fields are exposed only through
 * getters after Gson fills them by reflection.
 */
package com.project.WhiteCoat.Parser.response.appointment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentHistoryInfo {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    @SerializedName("booking_code")
    @Expose
    private String bookingCode;
    /**
     * Integer codes whose values come from the server. Gson leaves a missing or null key at 0,
     * which callers cannot tell apart from an explicit 0.
     */
    @SerializedName("consult_type")
    @Expose
    private int consultType;
    @SerializedName("appointment_type")
    @Expose
    private int appointmentType;
    @SerializedName("doctor_id")
    @Expose
    private String doctorId;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    /**
     * Kept as a raw string, and it is not parsed against timezone here.
     */
    @SerializedName("appointment_time")
    @Expose
    private String appointmentTime;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("service_type")
    @Expose
    private int serviceType;
    /**
     * Read from a separate key than appointment_status, and neither value is derived from the
     * other.
     */
    @SerializedName("status_type")
    @Expose
    private int statusType;
    @SerializedName("appointment_status")
    @Expose
    private int appointmentStatus;
    @SerializedName("clinic_name")
    @Expose
    private String clinicName;
    /**
     * Clinic contact details are plain strings as sent, and each is null when its key is absent.
     */
    @SerializedName("clinic_address")
    @Expose
    private String clinicAddress;
    @SerializedName("clinic_phone")
    @Expose
    private String clinicPhone;
    @SerializedName("child_name")
    @Expose
    private String childName;

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public int getConsultType() {
        return consultType;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public String getClinicPhone() {
        return clinicPhone;
    }

    public String getChildName() {
        return childName;
    }
}
