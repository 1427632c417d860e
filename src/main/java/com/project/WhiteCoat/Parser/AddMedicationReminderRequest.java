/*
 * Carries the fields of a medication reminder under their JSON keys, pairing each quantity with an
 * int unit code for dosage, duration and schedule.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class AddMedicationReminderRequest {
    @SerializedName("medication_name")
    public String medicationName;
    @SerializedName("id")
    public String reminderId;
    @SerializedName("dosage_quantity")
    public double dosageQuantity;
    @SerializedName("dosage_unit")
    public int dosageUnit;
    @SerializedName("duration_quantity")
    public int durationQuantity;
    @SerializedName("duration_unit")
    public int durationUnit;
    @SerializedName("instruction")
    public String instruction;
    /**
     * Boxed so it can stay null; by default Gson leaves null fields out of the JSON it writes.
     */
    @SerializedName("prescription_id")
    public Integer prescriptionId;
    @SerializedName("schedule_quantity")
    public int scheduleQuantity;
    @SerializedName("schedule_unit")
    public int scheduleUnit;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("timings")
    public String[] timings;
}
