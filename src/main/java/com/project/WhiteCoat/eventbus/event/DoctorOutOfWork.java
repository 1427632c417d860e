/*
 * Event carrying one message string, readable from other packages only through getMessageHour
 * since the field is package-private.
 */
package com.project.WhiteCoat.eventbus.event;

public class DoctorOutOfWork {
    String messageHour;

    public DoctorOutOfWork(String messageHour){
        this.messageHour = messageHour;
    }

    public String getMessageHour() {
        return messageHour;
    }
}
