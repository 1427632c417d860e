/*
 * A plain value object with public, non-final fields that its one constructor fills. It has no
 * getters, so the code that receives it reads the fields directly and can still change them.
 */
package com.project.WhiteCoat.eventbus.event;

/**
 * A server error to show as a dialog: the app error code, the dialog title (may be empty, then
 * the screen uses its default) and the message.
 */
public class CommonNetworkErrorEvent {
    public int code;
    public String title;
    public String message;

    public CommonNetworkErrorEvent(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }
}
