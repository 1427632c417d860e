/*
 * Checks ConvertUtils, the shared singleton, under Robolectric. Numbers that do not parse yield
 * the given default, or 0.0 for doubles, and server-style "yyyy-MM-dd HH:mm:ss" strings become
 * Dates whose calendar fields match the text.
 */
package com.project.WhiteCoat.Utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertUtilsTest {
    private final ConvertUtils convert = ConvertUtils.getInstance();

    @Test
    public void numbersFallBackToTheDefaultOnEmptyOrBadInput() {
        assertEquals(42, convert.parseStringToInt("42", 7));
        assertEquals(7, convert.parseStringToInt("abc", 7));
        assertEquals(7, convert.parseStringToInt("", 7));
        // A comma decimal separator is not read as a number, so the result is 0.0 rather than 1.5.
        assertEquals(0.0, convert.convertStringToDouble("1,5"), 0);
    }

    @Test
    public void datesAreReadInTheServerFormat() {
        Calendar c = Calendar.getInstance();
        c.setTime(convert.convertDateByFormat("2026-03-04 05:06:07"));
        assertEquals(2026, c.get(Calendar.YEAR));
        // Calendar months count from zero, so "03" in the text must come back as Calendar.MARCH
        // (2).
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(4, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(6, c.get(Calendar.MINUTE));
    }
}
