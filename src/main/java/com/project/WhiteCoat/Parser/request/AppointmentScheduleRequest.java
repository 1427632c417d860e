/*
 * Only the date has a setter, so one instance keeps its doctor and is reused for each day queried.
 */
package com.project.WhiteCoat.Parser.request;

/**
 * Query of a doctor's appointment schedule for one day: doctor_id and request_date. The date is
 * changed as the user moves through the calendar.
 */
public class AppointmentScheduleRequest {
    private String doctorId;
    private String date;

    public AppointmentScheduleRequest(String doctorId, String date) {
        this.doctorId = doctorId;
        this.date = date;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDate() {
        return date;
    }

    /**
     * The new date is stored as given, with no format check.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
