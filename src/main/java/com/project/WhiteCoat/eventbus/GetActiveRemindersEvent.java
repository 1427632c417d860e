/*
 * Empty event type; receivers match on its class alone.
 */
package com.project.WhiteCoat.eventbus;

public class GetActiveRemindersEvent {
    public GetActiveRemindersEvent() {
    }
}
