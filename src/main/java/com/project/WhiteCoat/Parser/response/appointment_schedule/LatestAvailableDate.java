/*
 * Holds the single next_available value from a JSON response as an unparsed string, which is null
 * when the key is missing.
 */
package com.project.WhiteCoat.Parser.response.appointment_schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatestAvailableDate {

    @SerializedName("next_available")
    @Expose
    private String nextAvailableDate;

    public String getNextAvailableDate() {
        return nextAvailableDate;
    }
}
