/*
 * String key constants, so callers agree on the same key names.
 */
package com.project.WhiteCoat.Constant;

public class KeyConstant {
    public static final String BOOKING_ID = "booking_id";
    public static final String BACK_SELECT_MED = "back_select_med";
}
