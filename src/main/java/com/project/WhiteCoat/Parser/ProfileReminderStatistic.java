/*
 * Holds a profile's active reminder and card counts, plus the first reminder's UTC start date, as
 * Gson maps them from JSON keys.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileReminderStatistic implements Serializable {

    @SerializedName(value = "number_of_active_reminder_value")
    public int activeReminder;

    @SerializedName(value = "number_of_active_reminder_display")
    public String activeReminderDisplay;

    @SerializedName(value = "utc_start_date_of_first_reminder")
    public String startDateOfFirstReminder;

    /**
     * Gson fills this from either of the two keys.
     */
    @SerializedName(value = "number_of_active_card_value", alternate = "number_of_active_card")
    public int activeCard;
}
