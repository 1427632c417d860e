/*
 * Wraps one page of appointment history: the list of entries and the total page count used for
 * paging.
 */
package com.project.WhiteCoat.Parser.response.appointment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentHistoryData {

    /**
     * Stays null, not empty, when the response has no appointments key.
     */
    @SerializedName("appointments")
    @Expose
    private List<AppointmentHistoryInfo> appointments = null;
    @SerializedName("total_page")
    @Expose
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    public List<AppointmentHistoryInfo> getAppointments() {
        return appointments;
    }
}
