/*
 * Event with a package-private flag; its true initializer is always overwritten by the
 * constructor.
 */
package com.project.WhiteCoat.eventbus.event;

public class RefreshDoctorEvent {
    boolean isRefreshDoctor = true;


    public RefreshDoctorEvent(boolean isRefreshDoctor){
        this.isRefreshDoctor = isRefreshDoctor;
    }
}
