/*
 * Holds a profile's reminder data as parsed by Gson: counts of active cards and active reminders,
 * the reminder count again as a string for display, and the start of the first reminder as a UTC
 * string.
 */
package com.project.WhiteCoat.Parser.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reminder implements Serializable {

    /**
     * Gson reads this value from either key name. If both keys appear, the one read last wins, and
     * serialization writes the primary name.
     */
    @Expose
    @SerializedName(value = "number_of_active_card_value", alternate = "number_of_active_card")
    private int numberOfActiveCardValue;
    @Expose
    @SerializedName("number_of_active_reminder_value")
    private int numberOfActiveReminderValue;
    @Expose
    @SerializedName("number_of_active_reminder_display")
    private String numberOfActiveReminderDisplay;
    @Expose
    @SerializedName("utc_start_date_of_first_reminder")
    private String utcStartDateOfFirstReminder;

    public int getNumberOfActiveCardValue() {
        return numberOfActiveCardValue;
    }

    public int getNumberOfActiveReminderValue() {
        return numberOfActiveReminderValue;
    }

    public String getUtcStartDateOfFirstReminder() {
        return utcStartDateOfFirstReminder;
    }

    public String getNumberOfActiveReminderDisplay() {
        return numberOfActiveReminderDisplay;
    }
}
