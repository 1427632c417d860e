/*
 * Event holding a single public visible flag, stored as given.
 */
package com.project.WhiteCoat.eventbus.event;

public class LoadingEvent {
    public boolean visible;

    public LoadingEvent(boolean visible) {
        this.visible = visible;
    }
}
