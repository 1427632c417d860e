/*
 * Empty event class; its type is the entire signal.
 */
package com.project.WhiteCoat.eventbus.event;

public class ServerErrorEvent {
    public ServerErrorEvent() {
    }
}
