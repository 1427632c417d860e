/*
 * Event whose single isForChild flag is stored exactly as given.
 */
package com.project.WhiteCoat.eventbus;

public class ConsultDoctorLabResultEvent {
    public boolean isForChild;

    public ConsultDoctorLabResultEvent(boolean isForChild) {
        this.isForChild = isForChild;
    }
}
