/*
 * Checks the shape of the tables in Constants that the reminder screens read by index. For every
 * frequency, each time-slot name must round-trip through the hour, minute and am/pm picker
 * columns. The dosage and duration tables must take their unit columns from parsed master data,
 * and keep non-empty units without it. The second test calls Constants.setup and calls it again
 * with null in a finally block, so later checks see the defaults.
 */
package com.project.WhiteCoat.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reminder screens (SetReminderItem + DialogPickers) index these tables directly, so a wrong
 * shape crashes or saves the wrong reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void everyFrequencyHasAsManyPickableTimeSlotsAsDosesADay() {
        List<List<String>> time = Constants.TIME_DATA;
        for (int frequency : Constants.FREQUENCY_LIST) {
            List<String> slots = Constants.TIMESLOT_NAME_MAP.get(frequency);
            assertNotNull("no slots for " + frequency, slots);
            // A frequency of n doses a day needs exactly n slots, all of them different.
            assertEquals(frequency, slots.size());
            assertEquals("duplicate slot for " + frequency, frequency, new HashSet<>(slots).size());
            for (String slot : slots) {
                // The same steps as SetReminderItem: slot text -> picker rows -> picked text.
                String[] parts = slot.split(" ");
                String[] hourMinute = parts[0].split(":");
                // The hour column starts at 1, so its row is the hour minus 1. The minute is its
                // own row. The am row is 0 and pm is 1. For example, "08:30 pm" gives rows 7, 30
                // and 1.
                int[] rows = {Integer.parseInt(hourMinute[0]) - 1, Integer.parseInt(hourMinute[1]),
                        parts[1].equalsIgnoreCase("am") ? 0 : 1};
                String picked = String.format("%s:%s %s",
                        time.get(0).get(rows[0]), time.get(1).get(rows[1]), time.get(2).get(rows[2]));
                // The picked rows must format back to the slot text exactly, zero padding and case
                // included.
                assertEquals(slot, picked);
                // Every slot converts to a five-character HH:mm text.
                assertEquals(5, Utility.convertTo24HourFormat(slot).length());
            }
        }
        // A worked case: 08:30 pm plus 12 hours gives 20:30.
        assertEquals("20:30", Utility.convertTo24HourFormat("08:30 pm"));

        // Prescription codes map to a frequency the screen can show, whatever their case.
        for (int frequency : Constants.FREQ_TIMESLOT_MAP.values()) {
            assertTrue(Arrays.stream(Constants.FREQUENCY_LIST).anyMatch(f -> f == frequency));
        }
        assertEquals(Integer.valueOf(1), Constants.FREQ_TIMESLOT_MAP.get("OD"));
        assertEquals(Integer.valueOf(2), Constants.FREQ_TIMESLOT_MAP.get("bd"));
        assertEquals(Integer.valueOf(3), Constants.FREQ_TIMESLOT_MAP.get("TDS"));
        assertEquals(Integer.valueOf(4), Constants.FREQ_TIMESLOT_MAP.get("QDS"));
    }

    @Test
    public void unitColumnsFollowTheMasterDataAndAmountRowsMatchThePrescription() {
        // A master-data answer with two dosage units and three duration units; the unit columns
        // must list their values in this order.
        String masterData = "{\"errorCode\":0,\"message\":\"\",\"data\":{"
                + "\"dosage_unit\":[{\"id\":7,\"value\":\"tablet\"},{\"id\":9,\"value\":\"ml\"}],"
                + "\"medication_duration_unit\":[{\"id\":1,\"value\":\"day\"},{\"id\":2,\"value\":\"week\"},"
                + "{\"id\":3,\"value\":\"month\"}]}}";
        SettingInfo settingInfo = (SettingInfo) new ParserHelper().parseMasterData(masterData);
        Constants.setup(settingInfo, ApplicationProvider.getApplicationContext());
        try {
            // Index 1 of each table is the unit column and index 0 the amount column.
            assertEquals(Arrays.asList("tablet", "ml"), Constants.DOSAGE_DATA.get(1));
            assertEquals(Arrays.asList("day", "week", "month"), Constants.DURATION_DATA.get(1));
            // The default unit must be a valid index into the units parsed, here 0 or 1.
            assertTrue(Constants.DEFAULT_DOSAGE_UNIT < settingInfo.dosageUnit.size());

            // SetReminderItem: dosage row = amount * 2 - 1, duration row = count - 1.
            assertEquals(1.5, Double.parseDouble(Constants.DOSAGE_DATA.get(0).get((int) (1.5f * 2.0F) - 1)), 0);
            assertEquals(10.0, Double.parseDouble(Constants.DOSAGE_DATA.get(0).get((int) (10f * 2.0F) - 1)), 0);
            // A count of 30 maps to row 29, which must read 30.
            assertEquals(30, Integer.parseInt(Constants.DURATION_DATA.get(0).get(30 - 1)));
        } finally {
            // Setup with null gives the defaults that the checks below need.
            Constants.setup(null, ApplicationProvider.getApplicationContext());
        }
        // Without master data the pickers still have units to show.
        assertFalse(Constants.DOSAGE_DATA.get(1).isEmpty());
        assertFalse(Constants.DURATION_DATA.get(1).isEmpty());
    }
}
