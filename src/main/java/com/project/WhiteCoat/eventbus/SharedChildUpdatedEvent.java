/*
 * Data-less event; only its class identifies it to receivers.
 */
package com.project.WhiteCoat.eventbus;

public class SharedChildUpdatedEvent {
    public SharedChildUpdatedEvent() {
    }
}
