/*
 * Summarizes adherence for one medication: its name, dosage, frequency, duration and instruction
 * as text, the total, taken and missed dose counts, a percent value and a numeric status.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class MedicationReminderStatistic {
    @SerializedName("medication_name")
    public String medicationName;
    @SerializedName("dosage_name_under_medication_name")
    public String dosageName;
    @SerializedName("dosage")
    public String dosage;
    @SerializedName("frequency")
    public String frequency;
    @SerializedName("duration")
    public String duration;
    @SerializedName("instruction")
    public String instruction;
    /**
     * percent arrives as a string and is not computed from the counts here.
     */
    @SerializedName("percent")
    public String percent;
    @SerializedName("total")
    public int total;
    @SerializedName("number_of_taken")
    public int taken;
    @SerializedName("number_of_missed")
    public int missed;

    @SerializedName("status")
    public int status;

}
