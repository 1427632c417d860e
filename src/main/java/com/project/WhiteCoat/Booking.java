/*
 * Names two of the status_value codes so booking checks compare against named constants instead of
 * bare numbers.
 */
package com.project.WhiteCoat;

/**
 * Consultation booking states, as the server sends them in status_value (BookingInfo
 * getStatusValue()): 1 is waiting in the queue, 2 the doctor is calling the patient, 3 the video
 * call has started.
 */
public class Booking {
    public static final int DOCTOR_IS_CALLING = 2;
    public static final int CALL_INITIATED = 3;
}
