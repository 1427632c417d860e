/*
 * Static helpers that convert dates between string layouts and Date values, work out day, hour and
 * minute differences, and show a date-picker dialog that writes its pick into a TextView. The
 * conversion methods build a fresh SimpleDateFormat per call with Locale.US, parse with one
 * pattern and format with another. Most return an empty string on a parse failure, while the
 * Date-returning parsers give null. The shared pattern fields tie the methods together:
 * dateFormatGetBooking is the input layout of the booking-view conversions, and dateFormat is the
 * input of the booking-create and difference methods. getYear, getMonth and getDay slice
 * day-month-year strings by length and feed daysBetween2Dates.
 */
package com.project.WhiteCoat.CustomView;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class MyDatePicker {
    /**
     * These pattern fields are public and non-final, so reassigning one changes every method below
     * that reads it. dateFormat is parsed by getDateFormatBookingCreate and between2StringDate and
     * produced by getCurrentDateShort.
     */
    public static String dateFormat = "dd MMM yyyy, hh:mmaa";
    public static String dateFormatFullTime = "EEEE dd MMMM yyyy, hhaa";
    public static String dateFormatOnlyDate = "dd MMM yyyy";
    public static String dateFormatUserDetail = "EEE, dd MMM yyyy hh:mmaa";
    /**
     * Input layout for the booking-view methods, getDateFormat(String) and getStrTime24Hours; HH
     * is 24-hour, while the hh patterns above rely on the aa marker to tell morning from
     * afternoon.
     */
    public static String dateFormatGetBooking = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Ends at the literal T so that formatStrCurrentDateFromTime can append the time itself.
     */
    public static String dateFormatGetBookingOnlyDate = "yyyy-MM-dd'T'";
    public static String timeFormat12Hour = "hh:mm aa";
    /**
     * Hour and AM/PM marker only, used as the end of a range in the two-date booking views, e.g.
     * 02PM.
     */
    public static String timeFormat12OnlyHour = "hhaa";

    /**
     * Always dd/MM/yyyy, the same layout plushDay parses and that getYear, getMonth and getDay
     * slice.
     */
    public static String getDateFormat(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return simpleDateFormat.format(date);
    }

    /**
     * A null date gives an empty string rather than an exception.
     */
    public static String getDateFormat(Date date, String simpleDateFormat) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(simpleDateFormat, Locale.US);
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObj.format(date);
        }
        return dateStr;
    }

    /**
     * Returns null when the text does not match the pattern, so callers must check before using
     * the result.
     */
    public static Date getDateFormat(String datestr, String simpleDateFormat) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(simpleDateFormat, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Re-encodes a dateFormat string into a compact 24-hour form with a literal T; an afternoon
     * time such as 02:30PM becomes 143000 after the T. A parse failure is swallowed and yields an
     * empty string.
     */
    public static String getDateFormatBookingCreate(String datestr) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat("ddMMyyyy'T'HHmmss", Locale.US);
        SimpleDateFormat simpleDateFormatDefaule = new SimpleDateFormat(dateFormat, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatDefaule.parse(datestr);
        } catch (ParseException e) {

        }
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObj.format(date);
        }
        return dateStr;
    }

    /**
     * Converts between two caller-chosen patterns; input that does not parse yields an empty
     * string.
     */
    public static String getDateFormat(String datestr, String simpleDateFormat, String simpleDateFormatNew) {
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(simpleDateFormatNew, Locale.US);
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(simpleDateFormat, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObjNew.format(date);
        }
        return dateStr;
    }

    public static String getDateFormatBookingView(String datestr, String simpleDateFormatNew) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(simpleDateFormatNew, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObjNew.format(date);
        }
        return dateStr;
    }

    /**
     * Moves a booking timestamp into the day-name user-detail layout; a time of 14:05:00 comes out
     * as 02:05PM after the date.
     */
    public static String getDateFormatBookingViewUserDetail(String datestr) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(dateFormatUserDetail, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObjNew.format(date);
        }
        return dateStr;
    }

    /**
     * Keeps only the dd MMM yyyy part and drops the time.
     */
    public static String getDateFormatBookingViewOnlyDay(String datestr) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(dateFormatOnlyDate, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObjNew.format(date);
        }
        return dateStr;
    }

    /**
     * Parses a booking timestamp into a Date, or null on failure.
     */
    public static Date getDateFormat(String datestr) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * True only when dateCompare is strictly earlier; equal instants and later ones both give
     * false.
     */
    public static boolean compareDate(Date dateCompare, Date dateCompared) {
        boolean status = false;
        if (dateCompare.equals(dateCompared)) {
            status = false;
        } else if (dateCompare.before(dateCompared)) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    /**
     * True only when both Dates hold the same millisecond instant, not merely the same calendar
     * day.
     */
    public static boolean compareDateSame(Date dateCompare, Date dateCompared) {
        boolean status = false;
        if (dateCompare.equals(dateCompared)) {
            status = true;
        } else if (dateCompare.before(dateCompared)) {
            status = false;
        } else {
            status = false;
        }
        return status;
    }

    /**
     * Formats a booking range. The short form, the full first date plus only the hour of the
     * second, is chosen only when compareDateSame reports the same instant; two different times on
     * one day still print both in full, joined by a dash. If either string fails to parse, the
     * catch leaves the result empty.
     */
    public static String getDateFormatBookingViewTwoDay(String datestr1, String datestr2) {
        String dateStrTime = "";
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        SimpleDateFormat simpleDateFormatFullTime = new SimpleDateFormat(dateFormatFullTime, Locale.US);
        SimpleDateFormat simpleDateFormatHours = new SimpleDateFormat(timeFormat12OnlyHour, Locale.US);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormatObj.parse(datestr1);
            date2 = simpleDateFormatObj.parse(datestr2);
            boolean compare = compareDateSame(date1, date2);
            if (compare) {
                String strDate1 = "";
                if (date1 != null) {
                    strDate1 = simpleDateFormatFullTime.format(date1);
                }
                String strDate2 = "";
                if (date2 != null) {
                    strDate2 = " - " + simpleDateFormatHours.format(date2);
                }
                dateStrTime = strDate1 + strDate2;
            } else {
                String strDate1 = "";
                if (date1 != null) {
                    strDate1 = simpleDateFormatFullTime.format(date1);
                }
                String strDate2 = "";
                if (date2 != null) {
                    strDate2 = " - " + simpleDateFormatFullTime.format(date2);
                }
                dateStrTime = strDate1 + strDate2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStrTime;
    }

    /**
     * Works like getDateFormatBookingViewTwoDay but uses the dateFormat layout, and joins
     * differing instants with TO instead of a dash.
     */
    public static String getDateFormatBookingViewTwoOnlyDay(String datestr1, String datestr2) {
        String dateStrTime = "";
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(dateFormat, Locale.US);
        SimpleDateFormat simpleDateFormatHours = new SimpleDateFormat(timeFormat12OnlyHour, Locale.US);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormatObj.parse(datestr1);
            date2 = simpleDateFormatObj.parse(datestr2);
            boolean compare = compareDateSame(date1, date2);
            if (compare) {
                String strDate1 = "";
                if (date1 != null) {
                    strDate1 = simpleDateFormatObjNew.format(date1);
                }
                String strDate2 = "";
                if (date2 != null) {
                    strDate2 = " - " + simpleDateFormatHours.format(date2);
                }
                dateStrTime = strDate1 + strDate2;
            } else {
                String strDate1 = "";
                if (date1 != null) {
                    strDate1 = simpleDateFormatObjNew.format(date1);
                }
                String strDate2 = "";
                if (date2 != null) {
                    strDate2 = " TO " + simpleDateFormatObjNew.format(date2);
                }
                dateStrTime = strDate1 + strDate2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStrTime;
    }


    /**
     * Picks the year by string length: 10 for dd/MM/yyyy, 9 for d/MM/yyyy or dd/M/yyyy, 8 for
     * d/M/yyyy and 4 for a bare year. Any other length leaves strYear empty, so Integer.parseInt
     * throws NumberFormatException. A year slice of 2020 returns 3920.
     */
    public static int getYear(String strDate) {
        String strYear = "";

        if (strDate.length() == 10) {
            strYear = strDate.substring(6, 10);
        }
        if (strDate.length() == 8) {
            strYear = strDate.substring(4, 8);
        }
        if (strDate.length() == 4) {
            strYear = strDate.substring(0, 4);
        }
        if (strDate.length() == 9) {
            strYear = strDate.substring(5, 9);
        }
        int year = Integer.parseInt(strYear);
        year = year + 1900;
        return year;
    }

    /**
     * Returns a zero-based month for Calendar and Date. For length 9 it first tries indexes 2-3,
     * which works for 1/12/2020; for 12/1/2020 that slice is "/1", parseInt throws, and the single
     * digit at index 3 gives 1, returned as 0. An unmatched length leaves -1 and returns -2.
     */
    public static int getMonth(String strDate) {
        int month = -1;
        if (strDate.length() == 10) {
            month = Integer.parseInt(strDate.substring(3, 5));
        }
        if (strDate.length() == 8) {
            month = Integer.parseInt(strDate.substring(2, 3));
        }
        if (strDate.length() == 9) {
            try {
                month = Integer.parseInt(strDate.substring(2, 4));
            } catch (Exception ex) {
                month = Integer.parseInt(strDate.substring(3, 4));
            }
        }
        return month - 1;
    }

    /**
     * Day of month as written, not zero-based. For length 9, a two-character slice such as "1/"
     * from 1/12/2020 makes parseInt throw, and the single digit is used instead. An unmatched
     * length returns -1.
     */
    public static int getDay(String strDate) {
        int day = -1;
        if (strDate.length() == 10) {
            day = Integer.parseInt(strDate.substring(0, 2));
        }
        if (strDate.length() == 8) {
            day = Integer.parseInt(strDate.substring(0, 1));
        }
        if (strDate.length() == 9) {
            try {
                day = Integer.parseInt(strDate.substring(0, 2));
            } catch (Exception ex) {
                day = Integer.parseInt(strDate.substring(0, 1));
            }
        }
        return day;
    }

    /**
     * Whole days from d1 to d2: the millisecond difference divided by 86,400,000 and truncated
     * toward zero, so 36 hours apart gives 1 and a d2 earlier than d1 gives a negative count.
     */
    public static long daysBetween2Dates(Date d1, Date d2) {
        Calendar sDate1 = Calendar.getInstance();
        Calendar sDate2 = Calendar.getInstance();
        sDate1.setTime(d1);
        sDate2.setTime(d2);
        long millisDiff = sDate2.getTime().getTime() - sDate1.getTime().getTime();
        return millisDiff / (24 * 60 * 60 * 1000);
    }

    /**
     * getYear already adds 1900 and Date adds 1900 again, so 3800 is taken off to build each date
     * in its true year; only the difference is returned.
     */
    public static long daysBetween2Dates(String strDate1, String strDate2) {
        Calendar sDate1 = Calendar.getInstance();
        Calendar sDate2 = Calendar.getInstance();
        // The Date constructor takes a zero-based month, which getMonth already returns, and the
        // day as written, which getDay returns.
        Date date1 = new Date(getYear(strDate1) - 3800, getMonth(strDate1), getDay(strDate1));
        Date date2 = new Date(getYear(strDate2) - 3800, getMonth(strDate2), getDay(strDate2));
        sDate1.setTime(date1);
        sDate2.setTime(date2);
        long millisDiff = sDate2.getTime().getTime() - sDate1.getTime().getTime();
        return millisDiff / (24 * 60 * 60 * 1000);
    }

    /**
     * Parses dd/MM/yyyy, adds the given number of calendar days (a negative number subtracts) and
     * formats back, letting Calendar carry into the next month or year; adding 3 to day 30 of a
     * 31-day month gives day 2 of the next.
     */
    public static String plushDay(String datestr, int day) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date1 = null;
        try {
            date1 = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
        }

        cal.setTime(date1);
        cal.add(Calendar.DATE, day);
        return simpleDateFormatObj.format(cal.getTime());
    }

    /**
     * Parses both strings with dateFormat and returns date2 minus date1, truncated: in hours for
     * "h", minutes for "m" and seconds for any other value. From 02:00PM to 03:30PM on the same
     * day gives 1, 90 or 5400.
     */
    public static long between2StringDate(String datestr1, String datestr2, String minusType) {
        SimpleDateFormat simpleDateFormatDefaule = new SimpleDateFormat(dateFormat, Locale.US);
        Date date1 = null, date2 = null;
        try {
            date1 = simpleDateFormatDefaule.parse(datestr1);
            date2 = simpleDateFormatDefaule.parse(datestr2);
        } catch (ParseException e) {
        }
        long difference = date2.getTime() - date1.getTime();
        long seconds = difference / 1000;
        long minutes = difference / (1000 * 60);
        long hours = difference / (1000 * 60 * 60);
        if (minusType.equals("h")) {
            return hours;
        }
        if (minusType.equals("m")) {
            return minutes;
        }
        return seconds;
    }

    /**
     * Both formatters read the same Calendar instant, so date and time agree; the result is 14
     * digits, ddMMyyyyHHmmss, the getDateFormatBookingCreate layout without its T.
     */
    public static String getCurrentDateLong() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormatObj1 = new SimpleDateFormat("ddMMyyyy", Locale.US);
        return simpleDateFormatObj1.format(cal.getTime()) + new SimpleDateFormat("HHmmss", Locale.US).format(cal.getTime());
    }

    /**
     * Current time in the dateFormat layout, the form that getDateFormatBookingCreate and
     * between2StringDate parse.
     */
    public static String getCurrentDateShort() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormatObj1 = new SimpleDateFormat(dateFormat, Locale.US);
        return simpleDateFormatObj1.format(cal.getTime());
    }

    public static String getCurrentStrDate(String strDateFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormatObj1 = new SimpleDateFormat(strDateFormat, Locale.US);
        return simpleDateFormatObj1.format(cal.getTime());
    }

    /**
     * Reads a 24-hour booking timestamp and returns only its time in the 12-hour timeFormat12Hour
     * layout; 14:05:00 gives 02:05 PM.
     */
    public static String getStrTime24Hours(String datestr) {
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat(dateFormatGetBooking, Locale.US);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(timeFormat12Hour, Locale.US);
        Date date = null;
        try {
            date = simpleDateFormatObj.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = "";
        if (date != null) {
            dateStr = simpleDateFormatObjNew.format(date);
        }
        return dateStr;
    }

    /**
     * Places the hour and minute on today's date only so they can be formatted; hour 14, minutes 5
     * gives 02:05 PM. Calendar is lenient by default, so out-of-range values roll over rather than
     * fail.
     */
    public static String formatStrTime24Hours(int hour, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), hour, minutes, 0);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(timeFormat12Hour, Locale.US);
        return simpleDateFormatObjNew.format(cal.getTime());
    }

    /**
     * Builds a booking timestamp for today: the formatter supplies the date up to the T, and the
     * time is appended by hand with two-digit padding and zero seconds, so hour 9, minutes 5 ends
     * in T09:05:00.
     */
    public static String formatStrCurrentDateFromTime(int hour, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), hour, minutes, 0);
        SimpleDateFormat simpleDateFormatObjNew = new SimpleDateFormat(dateFormatGetBookingOnlyDate, Locale.US);
        return simpleDateFormatObjNew.format(cal.getTime()) + String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", minutes) + ":00";
    }

    /**
     * Reads the hour by length: 5 for HH:MM, 3 for H:M, and 4 for either H:MM or HH:M. For 9:30
     * the two-character slice is "9:", parseInt throws, and the single digit is used. Values
     * outside 0-23 and unmatched lengths return -1.
     */
    public static int getHour(String inputDate) {
        int hour = -1;
        if (inputDate.length() == 5) {
            hour = Integer.parseInt(inputDate.substring(0, 2));
        }
        if (inputDate.length() == 3) {
            hour = Integer.parseInt(inputDate.substring(0, 1));
        }
        if (inputDate.length() == 4) {
            try {
                hour = Integer.parseInt(inputDate.substring(0, 2));
            } catch (Exception ex) {
                hour = Integer.parseInt(inputDate.substring(0, 1));
            }
        }
        return hour >= 0 && hour <= 23 ? hour : -1;
    }

    /**
     * Mirrors getHour for minutes. For length 4, 9:30 gives 30 from index 2, while 10:5 makes that
     * slice ":5", which throws and falls back to index 3. Anything outside 0-59 returns -1.
     */
    public static int getMinute(String inputDate) {
        int minute = -1;
        if (inputDate.length() == 5) {
            minute = Integer.parseInt(inputDate.substring(3, 5));
        }
        if (inputDate.length() == 3) {
            minute = Integer.parseInt(inputDate.substring(2, 3));
        }
        if (inputDate.length() == 4) {
            try {
                minute = Integer.parseInt(inputDate.substring(2, 4));
            } catch (Exception ex) {
                minute = Integer.parseInt(inputDate.substring(3, 4));
            }
        }
        return minute >= 0 && minute <= 59 ? minute : -1;
    }

    /**
     * Twelve-hour time with a space before the marker, e.g. 02:05 PM; unlike the other helpers,
     * this is an instance method.
     */
    public String getHourFormat(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        return simpleDateFormat.format(date);
    }

    /**
     * Current time with milliseconds and a numeric zone offset such as +0800, taken in the
     * device's default zone.
     */
    public static String getFormatDateISOsystem() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormatObj = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        return simpleDateFormatObj.format(cal.getTime());
    }

    public static int getDateOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Week numbering follows the default locale's Calendar rules, so the same date can fall in
     * different weeks on different devices.
     */
    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Opens a DatePickerDialog preset to today; its listener writes the chosen date into textDate
     * using the caller's pattern. Any exception while building or showing the dialog is printed
     * and swallowed.
     */
    public static void showDialodSelectdate(final Context context, final TextView textDate, final String simpleDateFormat) {
        try {
            Calendar mcurrentTime = Calendar.getInstance();
            int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
            // Calendar months and the dialog's months are both zero-based, so they pass through
            // unconverted.
            int month = mcurrentTime.get(Calendar.MONTH);
            int year = mcurrentTime.get(Calendar.YEAR);
            DatePickerDialog mTimePicker;
            mTimePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    // set(year, month, day) keeps the current time of day, so a pattern that
                    // includes time shows the moment of selection.
                    mcurrentTime.set(selectedyear, selectedmonth, selectedday);
                    String strTime = MyDatePicker.getDateFormat(mcurrentTime.getTime(), simpleDateFormat);
                    textDate.setText(strTime);
                }
            }, year, month, day);
            mTimePicker.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
