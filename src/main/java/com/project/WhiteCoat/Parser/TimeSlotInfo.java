/*
 * Holds a delivery slot. The ids and time strings are fixed at construction, and
 * getDurationCurrent computes the distance to the slot's start afresh against the device clock on
 * each call.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A delivery time slot. Start and end are times of day as the server sends them, "HH:mm:ss".
 * Serializable because bookings and refill orders carry it.
 */
public class TimeSlotInfo implements Serializable {
    private int ordering;
    private String id;
    private String startTime;
    private String endTime;

    public TimeSlotInfo(int ordering, String id, String startTime, String endTime) {
        this.ordering = ordering;
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Minutes from the current time of day to the slot's start time of day, read at each call.
     * Negative when the start has already passed today, e.g. at 14:00 a 09:00 slot gives -300 and
     * a 16:00 slot gives 120. A start time that cannot be read gives 0.
     */
    public int getDurationCurrent() {
        try {
            // Locale.US keeps the digits and the pattern readable whatever the device language; a
            // new formatter is made on each call.
            Date start = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(startTime);
            Calendar slot = Calendar.getInstance();
            // Parsing a time alone gives a Date on the epoch day in the default time zone, and
            // only hour and minute are read back, so seconds drop: "09:30:45" counts as 570.
            slot.setTime(start);
            // The current seconds are ignored too, so the result is in whole minutes.
            Calendar now = Calendar.getInstance();
            int slotMinutes = slot.get(Calendar.HOUR_OF_DAY) * 60 + slot.get(Calendar.MINUTE);
            int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // The result does not wrap past midnight: at 23:00, a 01:00 slot gives 60 - 1380 =
            // -1320, not 120.
            return slotMinutes - nowMinutes;
        } catch (Exception e) {
            return 0;
        }
    }
}
