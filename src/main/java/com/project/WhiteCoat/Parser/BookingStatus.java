/*
 * Immutable holder filled only by its constructor, keeping both the text and the numeric form of a
 * booking's status.
 */
package com.project.WhiteCoat.Parser;

/**
 * One active booking with its status, as listed by the active booking reply.
 */
public class BookingStatus {
    private String id;
    private String code;
    private String createdOn;
    /**
     * status is the display text, and statusValue with subStatusValue are the numeric codes for
     * the same state.
     */
    private String status;
    private int statusValue;
    private String type;
    private int subStatusValue;

    public BookingStatus(String id, String code, String createdOn, String status, int statusValue, String type, int subStatusValue) {
        this.id = id;
        this.code = code;
        this.createdOn = createdOn;
        this.status = status;
        this.statusValue = statusValue;
        this.type = type;
        this.subStatusValue = subStatusValue;
    }
}
