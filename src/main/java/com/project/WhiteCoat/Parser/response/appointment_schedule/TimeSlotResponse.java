/*
 * Splits slots into a walk-in list and an online list of TimeBlock entries, plus the next
 * available date string, all filled by Gson.
 */
package com.project.WhiteCoat.Parser.response.appointment_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeSlotResponse {

    /**
     * Either list stays null rather than empty when its key is absent.
     */
    @SerializedName("walkin")
    @Expose
    private List<TimeBlock> walkin = null;
    @SerializedName("online")
    @Expose
    private List<TimeBlock> online = null;
    @SerializedName("next_available")
    @Expose
    private String nextAvailableDate;

    public List<TimeBlock> getWalkin() {
        return walkin;
    }

    public List<TimeBlock> getOnline() {
        return online;
    }

    public String getNextAvailableDate() {
        return nextAvailableDate;
    }
}
