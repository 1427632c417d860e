/*
 * Records one scheduled dose of a reminder: its id, whether it can still be edited, the UTC date
 * to take it, its timing, and a numeric status with its name.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class MedicationReminderHistory {
    @SerializedName("medication_reminder_id")
    public String id;
    @SerializedName("is_editable")
    public boolean isEditable;
    @SerializedName("utc_date_to_take_medication")
    public String timeToTakeMedication;
    @SerializedName("timing")
    public String timing;
    @SerializedName("status")
    public int status;
    @SerializedName("status_name")
    public String statusName;
}
