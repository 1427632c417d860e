/*
 * Field-less event; its class is the whole message.
 */
package com.project.WhiteCoat.eventbus;

public class GetActiveRebuyMedsEvent {
    public GetActiveRebuyMedsEvent() {
    }
}
