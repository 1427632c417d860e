/*
 * Data-less event; only its class tells receivers what it is.
 */
package com.project.WhiteCoat.eventbus;

public class AddConsultProfileFromDeferredDeeplinkEvent {

    public AddConsultProfileFromDeferredDeeplinkEvent() {
    }
}
