/*
 * Turns strings and objects into numbers, booleans and dates, and returns a fallback instead of
 * throwing when input is empty or malformed. The parseStringTo* methods print the stack trace of a
 * failed parse, while the convertStringTo* methods discard it; both return the fallback. The
 * shared instance is created on the first getInstance() call.
 */
package com.project.WhiteCoat.Utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConvertUtils {
    private static ConvertUtils ConvertUtils;

    public static ConvertUtils getInstance() {
        if (ConvertUtils == null) {
            ConvertUtils = new ConvertUtils();
        }
        return ConvertUtils;
    }

    public int parseStringToInt(String value) {
        return parseStringToInt(value, 0);
    }

    /**
     * Example: "42" gives 42; null or "" gives defaultValue; "4.2" or "99999999999" throws
     * NumberFormatException, which is caught, and also gives defaultValue.
     */
    public int parseStringToInt(String value, int defaultValue) {
        int count = defaultValue;
        try {
            if (!TextUtils.isEmpty(value)) {
                count = Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;

    }

    /**
     * The result is boxed from a primitive that starts at 0, so it is never null: "abc" gives 0.0.
     * The Float and Long versions below work the same way.
     */
    public Double parseStringToDouble(String value) {
        double count = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                count = Double.parseDouble(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;

    }

    public Float parseStringToFloat(String value) {
        float count = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                count = Float.parseFloat(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;

    }

    public Long parseStringToLong(String value) {
        long count = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                count = Long.parseLong(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;

    }

    /**
     * null gives ""; anything else gives its toString().
     */
    public String convertObjectToString(Object value) {
        String blookStr = "";
        try {

            if (value != null) {
                blookStr = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blookStr;
    }

    /**
     * True for any non-null value whose text is not "1". So null and "1" give false, while "0", 0
     * and "true" give true.
     */
    public boolean convertObjectToBoolean(Object value) {
        boolean isBlockProfile = value != null && !value.toString().equals("1");
        return isBlockProfile;
    }

    /**
     * Boolean.parseBoolean accepts only "true", in any case. Any other non-empty text, such as "1"
     * or "yes", gives false rather than defaultValue; defaultValue is returned only for null or
     * empty input.
     */
    public boolean convertStringToBoolean(String value, boolean defaultValue) {
        try {
            if (TextUtils.isEmpty(value))
                return defaultValue;

            return Boolean.parseBoolean(value);

        } catch (Exception e) {

        }
        return defaultValue;
    }

    public boolean convertStringToBoolean(String value) {
        try {
            if (TextUtils.isEmpty(value))
                return false;

            return Boolean.parseBoolean(value);

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * No trimming is done, so " 5" fails to parse and gives 0.
     */
    public int convertStringToInt(String value) {
        try {
            if (TextUtils.isEmpty(value))
                return 0;

            return Integer.parseInt(value);
        } catch (Exception e) {

        }
        return 0;
    }

    public double convertStringToDouble(String value) {
        try {
            if (TextUtils.isEmpty(value))
                return 0;

            return Double.parseDouble(value);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. Null or malformed input returns the
     * current time instead of null.
     */
    public Date convertDateByFormat(String value) {
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.parse(value);
        } catch (Exception e) {

        }
        return Calendar.getInstance().getTime();
    }

    public int parseBooleanToInt(boolean isBoolean) {
        return isBoolean ? 1 : 0;
    }

    public boolean parseIntToBoolean(int value) {
        // Any nonzero value, negatives included, maps to true.
        return value != 0;
    }
}
