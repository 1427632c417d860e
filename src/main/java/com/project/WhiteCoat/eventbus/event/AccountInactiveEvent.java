/*
 * Empty event type; receivers act on its class alone.
 */
package com.project.WhiteCoat.eventbus.event;

public class AccountInactiveEvent {
    public AccountInactiveEvent() {
    }
}
