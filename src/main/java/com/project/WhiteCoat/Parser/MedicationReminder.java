/*
 * Groups the medicine reminders that share one timing value under that timing.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MedicationReminder implements Serializable {
    @SerializedName("timing")
    public String timing;
    @SerializedName("medications")
    public List<MedicineReminder> medications;
}
