/*
 * Builds, once at class load, the fixed lookup tables of the medication reminder: default time
 * slots per frequency, prescription codes mapped to times a day, and the dosage, duration and time
 * picker columns. The amount, count and time columns are generated by loops and never change. Only
 * column 1 of DOSAGE_DATA and DURATION_DATA is replaced, by setup. The static block also calls
 * setup with the stored master data when an application context exists. setup always swaps in a
 * whole unmodifiable list rather than editing one, so a picker never sees a column half-filled.
 */
package com.project.WhiteCoat.Constant;

import android.content.Context;

import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.UnitData;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * App-wide enums and the medication-reminder picker tables.
 * <p>
 * The reminder screens (SetReminderItem with DialogPickers) keep picker state as indexes into
 * these tables, so their shape is fixed: every picker table is a list of columns, each column a
 * list of display strings. The unit columns mirror the master data lists (dosageUnit,
 * medicationDurationUnit) row for row, because the same index is used to look up the unit id in
 * the master data when the reminder is saved; {@link #setup(SettingInfo, Context)} keeps them in
 * step.
 */
public class Constants {

    public enum CameraFacing {
        FRONT, BACK
    }

    /**
     * DialogSendEmail sends ordinal() + 1 as the server's document_type, so the order is the wire
     * value: LAB_RESULT = 1, MC = 2, RL = 3, PRESCRIPTION = 4, RECEIPT = 5, MEMO = 6,
     * MEDICAL_SERVICES = 7.
     */
    public enum DocumentType {
        LAB_RESULT, MC, RL, PRESCRIPTION, RECEIPT, MEMO, MEDICAL_SERVICES
    }

    public enum TransitionType {
        NONE, SLIDE_IN_RIGHT_TO_LEFT
    }

    /**
     * Item kinds sent as "type" with each selected medication, service or package.
     */
    public enum DrugType {
        MEDICATION(1), SERVICE(2), PACKAGE(3);

        private final int value;

        DrugType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Row of the master dosageUnit list (DOSAGE_DATA column 1) a new reminder starts on.
     */
    public static final int DEFAULT_DOSAGE_UNIT = 0;

    /**
     * Times a day a medicine can be taken, in the order the frequency circles are shown; a click
     * position indexes this array. Each value has its default time slots in TIMESLOT_NAME_MAP.
     */
    public static final int[] FREQUENCY_LIST = {1, 2, 3, 4};

    /**
     * Default reminder times for each frequency: N times a day gives N distinct slots, in the
     * "hh:mm am" form that the time picker (TIME_DATA) and Utility.convertTo24HourFormat read.
     */
    public static final Map<Integer, List<String>> TIMESLOT_NAME_MAP;

    /**
     * Prescription frequency codes (as Utility.getDostageText names them) to times a day; matched
     * without regard to case. Codes with no entry (e.g. Q1hrly) keep the reminder's current
     * frequency.
     */
    public static final Map<String, Integer> FREQ_TIMESLOT_MAP;

    /**
     * Dosage picker: column 0 is the amount, from 0.5 up in steps of 0.5 (row = amount * 2 - 1),
     * column 1 the dosage unit names from the master data.
     */
    public static final List<List<String>> DOSAGE_DATA = new ArrayList<>();

    /**
     * Duration picker: column 0 is the count, from 1 up (row = count - 1), column 1 the duration
     * unit names from the master data. Column 1 is also the interval unit list of the schedule.
     */
    public static final List<List<String>> DURATION_DATA = new ArrayList<>();

    /**
     * Time picker: hours "01".."12" (row = hour - 1), minutes "00".."59" (row = minute), then
     * "am", "pm".
     */
    public static final List<List<String>> TIME_DATA;

    /** Largest dosage amount offered (amount column runs 0.5 .. MAX_DOSAGE). */
    private static final int MAX_DOSAGE = 50;
    /** Largest duration count offered. */
    private static final int MAX_DURATION = 365;

    /** Unit names shown until master data with unit lists has been set up. */
    private static final List<String> DEFAULT_DOSAGE_UNITS =
            Collections.unmodifiableList(Arrays.asList("tablet(s)", "capsule(s)", "ml"));
    private static final List<String> DEFAULT_DURATION_UNITS =
            Collections.unmodifiableList(Arrays.asList("day(s)", "week(s)", "month(s)"));

    static {
        // Each list has as many entries as its key, so a frequency of 3 yields three slots at 8am,
        // 2pm and 8pm.
        Map<Integer, List<String>> timeslots = new HashMap<>();
        timeslots.put(1, Collections.unmodifiableList(Arrays.asList("08:00 am")));
        timeslots.put(2, Collections.unmodifiableList(Arrays.asList("08:00 am", "08:00 pm")));
        timeslots.put(3, Collections.unmodifiableList(Arrays.asList("08:00 am", "02:00 pm", "08:00 pm")));
        timeslots.put(4, Collections.unmodifiableList(Arrays.asList("08:00 am", "12:00 pm", "04:00 pm", "08:00 pm")));
        TIMESLOT_NAME_MAP = Collections.unmodifiableMap(timeslots);

        // The case-insensitive comparator makes get("tds") and get("TDS") both return 3, where a
        // plain HashMap would miss codes that are not upper case.
        Map<String, Integer> frequencies = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        frequencies.put("OD", 1);
        frequencies.put("OM", 1);
        frequencies.put("ON", 1);
        frequencies.put("BD", 2);
        frequencies.put("TDS", 3);
        frequencies.put("QDS", 4);
        FREQ_TIMESLOT_MAP = Collections.unmodifiableMap(frequencies);

        List<String> amounts = new ArrayList<>();
        // Counting in halves keeps the labels exact without floating point. Halves 1 gives "0.5",
        // 2 gives "1", 7 gives "3.5" and the last, 100, gives "50". The column therefore has 100
        // rows, and amount 3.5 sits at row 6.
        for (int halves = 1; halves <= MAX_DOSAGE * 2; halves++) {
            amounts.add(halves % 2 == 0 ? String.valueOf(halves / 2) : (halves / 2) + ".5");
        }
        DOSAGE_DATA.add(Collections.unmodifiableList(amounts));
        // The default units go in as column 1 so the picker has a unit column before setup runs.
        DOSAGE_DATA.add(DEFAULT_DOSAGE_UNITS);

        List<String> counts = new ArrayList<>();
        // 365 rows, "1" to "365"; for example, a count of 14 is row 13.
        for (int count = 1; count <= MAX_DURATION; count++) {
            counts.add(String.valueOf(count));
        }
        DURATION_DATA.add(Collections.unmodifiableList(counts));
        DURATION_DATA.add(DEFAULT_DURATION_UNITS);

        List<String> hours = new ArrayList<>();
        for (int hour = 1; hour <= 12; hour++) {
            // Locale.US keeps ASCII digits whatever the device language, so the labels have the
            // same two-digit form as the times in TIMESLOT_NAME_MAP, such as "08".
            hours.add(String.format(Locale.US, "%02d", hour));
        }
        List<String> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            minutes.add(String.format(Locale.US, "%02d", minute));
        }
        List<List<String>> time = new ArrayList<>();
        time.add(Collections.unmodifiableList(hours));
        time.add(Collections.unmodifiableList(minutes));
        time.add(Collections.unmodifiableList(Arrays.asList("am", "pm")));
        // Unlike the two unit tables, TIME_DATA is wrapped as unmodifiable, because none of its
        // columns is ever replaced.
        TIME_DATA = Collections.unmodifiableList(time);

        // A cold start that skips the master data download still has the stored copy.
        if (MyApplication.context != null) {
            try {
                setup(SharePreferenceData.getMasterData(), MyApplication.context);
            } catch (RuntimeException ignored) {
                // Unreadable stored data leaves the defaults in place.
            }
        }
    }

    /**
     * Called once the master data is stored: fills the unit columns of DOSAGE_DATA and
     * DURATION_DATA from the master unit lists, in their order. A null setting or a missing or
     * empty list keeps (or restores) the default unit names.
     */
    public static synchronized void setup(SettingInfo settingInfo, Context context) {
        // Because the method is synchronized, two concurrent setup calls cannot interleave their
        // pair of column updates.
        List<String> dosageUnits = settingInfo != null ? unitNames(settingInfo.dosageUnit) : null;
        List<String> durationUnits = settingInfo != null ? unitNames(settingInfo.medicationDurationUnit) : null;
        // set(1, …) replaces only the column object at index 1, so the outer list keeps its two
        // columns and the picker column indexes stay valid. For example, a master list of five
        // dosage units makes column 1 five rows long, and row 4 then maps to the fifth master
        // unit.
        DOSAGE_DATA.set(1, dosageUnits != null ? dosageUnits : DEFAULT_DOSAGE_UNITS);
        DURATION_DATA.set(1, durationUnits != null ? durationUnits : DEFAULT_DURATION_UNITS);
    }

    /**
     * Display names of the units in list order, or null for a null or empty list. A unit without a
     * value shows as an empty string so that the rows stay aligned with the list.
     */
    private static List<String> unitNames(List<UnitData> units) {
        // Returning null rather than an empty list lets setup tell "no units" apart from a real
        // list and fall back to the defaults, so a unit column is never empty.
        if (units == null || units.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (UnitData unit : units) {
            names.add(unit != null && unit.value != null ? unit.value : "");
        }
        // The list is wrapped as unmodifiable, so a picker cannot add or remove rows and break the
        // row-for-row match with the master list.
        return Collections.unmodifiableList(names);
    }
}
