/*
 * Event pairing a permission string with a granted flag, so a refused permission travels through
 * it too, with granted false.
 */
package com.project.WhiteCoat.eventbus;

public class PermissionGrantedEvent {
    public String permission;
    public boolean granted;

    public PermissionGrantedEvent(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
