/*
 * Gson-mapped approval status from socket event_data; a missing is_approved reads as false, and
 * consultant_end_date stays an unparsed string that is null when absent.
 */
package com.project.WhiteCoat.network.response.approve;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApproveChecking {

    @SerializedName("is_approved")
    @Expose
    private boolean isApproved;
    @SerializedName("consultant_end_date")
    @Expose
    private String consultantEndDate;

    public boolean isApproved() {
        return isApproved;
    }

    public String getConsultantEndDate() {
        return consultantEndDate;
    }
}
