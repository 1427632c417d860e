/*
 * Field-less event; receivers react to its type alone.
 */
package com.project.WhiteCoat.eventbus;

public class NewChildEvent {
    public NewChildEvent() {
    }
}
