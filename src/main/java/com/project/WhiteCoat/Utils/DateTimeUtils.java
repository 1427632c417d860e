/*
 * Converts between date strings and Date, Calendar and Joda DateTime values, and formats dates for
 * display. When the text does not match, parsing methods log the failure and return null, or the
 * current time for the Calendar and DateTime variants, so callers must check. Output uses the
 * device's default locale, so month names follow the device language. getTimeFromString parses in
 * English so "AM"/"PM" text is read on any device. Every call builds its own SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package com.project.WhiteCoat.Utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateTimeUtils {
    /**
     * DATE_TIME_FORMAT_1 is the parse format for getDateFromStringTimeZone, which joins a
     * date-time and a zone text with a space.
     */
    public static final String DATE_TIME_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ss z";
    public static final String DATE_TIME_FORMAT_2 = "yyyy-MM-dd'T'hh:mm:ss.SS z";
    public static final String DATE_TIME_FORMAT_3 = "yyyy-MM-dd'T'hh:mm:ss.SS";
    private static final String DATE_FORMAT_2 = "d MMMM yyyy";
    private static final String DATE_FORMAT_3 = "d MMM yy";
    public static final String DATE_FORMAT_4 = "d MMM yy, hh:mm aa";
    private static final String DATE_FORMAT_TIME = "hh:mm aa";


    private static final String DATE_FORMAT_TIME2 = "hh:mm aa";

    /**
     * Returns null when the text does not match format. stringDate must not be null, because only
     * ParseException is caught here.
     */
    public static Date getDateFromString(String stringDate, String format) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * The format argument is the zone text appended to stringDate. For example,
     * "2021-03-04T10:15:00" with "GMT+08:00" is parsed as "2021-03-04T10:15:00 GMT+08:00" using
     * DATE_TIME_FORMAT_1.
     */
    public static Date getDateFromStringTimeZone(String stringDate, String format) {
        return getDateFromString(stringDate, format, DATE_TIME_FORMAT_1);
    }


    public static Calendar getCalendarFromStringTimeZone(String stringDate, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date dateObjectFromString = getDateFromStringTimeZone(stringDate, format);
            // An unparsable string gives a null Date, and setTime(null) throws; that is caught,
            // leaving the calendar at the current time.
            calendar.setTime(dateObjectFromString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Parses stringDate + " " + format with parseFormat; any failure is logged under the tag
     * "calendar" and gives null.
     */
    public static Date getDateFromString(String stringDate, String format, String parseFormat) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parseFormat);
            date = simpleDateFormat.parse(stringDate + " " + format);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
        }

        return date;
    }

    public static String getDateTimeString(Date paramDate, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return simpleDateFormat.format(paramDate);
    }

    public static String getDateString(Date paramDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
        return simpleDateFormat.format(paramDate);
    }


    public static String getDate3String(Date paramDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_3, Locale.getDefault());
        return simpleDateFormat.format(paramDate);
    }

    public static String getTimeString(Date paramDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TIME2, Locale.getDefault());
        // Example: 14:05 becomes "02:05 pm". The replacement only changes output in locales that
        // print "AM"/"PM".
        return simpleDateFormat.format(paramDate).replace("AM", "am").replace("PM", "pm");
    }


    /**
     * Gives "" for empty or unparsable input; otherwise, for example, "4 March 2021".
     */
    public static String get_dMMMMYYYY(String stringDate, String format) {
        if (Utility.isEmpty(stringDate))
            return "";

        Date date = getDateFromString(stringDate, format);

        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
            return simpleDateFormat.format(date);
        }

        return "";

    }

    public static String get_dMMMMYYYY(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static boolean checkIsToday(Date date) {
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        Calendar today = Calendar.getInstance();
        // Comparing year and day-of-year in the default time zone means the same calendar day in
        // different years never counts as today.
        return targetCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Reads "02:05 PM"-style text. The date part defaults to 1 January 1970, and the result is
     * null on failure.
     */
    public static Date getTimeFromString(String strtime) {
        Date date = null;
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TIME, Locale.ENGLISH);
            date = simpleDateFormat.parse(strtime);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
        }

        return date;
    }

    /**
     * Hour from 0 to 23, taken by formatting "HH" and converting the text back to int.
     */
    public static int getHourFromDate(Date date) {
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH", Locale.getDefault());
        return ConvertUtils.getInstance().convertStringToInt(simpleDateFormat2.format(date));

    }

    public static int getMinutesFromDate(Date date) {
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("mm", Locale.getDefault());
        return ConvertUtils.getInstance().convertStringToInt(simpleDateFormat2.format(date));

    }

    /**
     * The pattern has no zone, so the text is read in the default time zone; unparsable text
     * leaves the current DateTime.
     */
    public static DateTime getDateTimeFromString(String strtime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en_SG"));

        DateTime dateTime = new DateTime();
        try {
            Date d = simpleDateFormat.parse(strtime);
            dateTime = new DateTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dateTime;
    }


    public void stest() {
    }
}
