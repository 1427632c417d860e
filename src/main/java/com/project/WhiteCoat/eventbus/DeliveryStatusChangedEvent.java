/*
 * Event with no state; receivers distinguish it only by its class.
 */
package com.project.WhiteCoat.eventbus;

public class DeliveryStatusChangedEvent {

    public DeliveryStatusChangedEvent() {
    }
}
