/*
 * Field-less event, distinguished only by its type.
 */
package com.project.WhiteCoat.eventbus;

public class ProfileBookingEvent {
    public ProfileBookingEvent() {
    }
}
