package com.project.WhiteCoat.eventbus.event;

/**
 * used to notify that there are no doctors available during operation hours.
 */
public class NoDoctorsDuringOperationHoursEvent {
    /**
     * Pairs the server code with the message to show the user.
     */
    public int code;
    public String message;

    public NoDoctorsDuringOperationHoursEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
