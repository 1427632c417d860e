/*
 * Data-less event, a separate type from ProfileInfoUpdatedEvent, which carries a ProfileInfo2.
 */
package com.project.WhiteCoat.eventbus;

public class ProfileUpdateEvent {
    public ProfileUpdateEvent() {
    }
}
