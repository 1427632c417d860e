/*
 * Distinct request codes, 515 to 518, that let result callbacks tell their requests apart.
 */
package com.project.WhiteCoat.Constant;

public class RequestCode {
    public static final int INDO_PAYMENT_FOLLOW_CODE = 515;
    public static final int ADD_PROFILE_CODE = 516;
    public static final int REQUEST_GPS_ENABLE = 517;
    public static final int REQUEST_LOCATION_ACCESS = 518;
}
