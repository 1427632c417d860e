/*
 * Gson model for one time slot; start and end times stay raw strings and are not parsed into times
 * here.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timeslot {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    /**
     * An absent key leaves 0.
     */
    @SerializedName("ordering")
    @Expose
    private int ordering;
}
