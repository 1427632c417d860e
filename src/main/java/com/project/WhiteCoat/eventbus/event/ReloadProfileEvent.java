/*
 * Data-less event; receivers recognise it by its class alone.
 */
package com.project.WhiteCoat.eventbus.event;

public class ReloadProfileEvent {
    public ReloadProfileEvent(){
    }
}
