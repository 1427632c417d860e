/*
 * Same shape as DoctorOutOfWork: one message string, read through getMessageHour.
 */
package com.project.WhiteCoat.eventbus.event;

public class PsyOutOfWork {
    String messageHour;

    public PsyOutOfWork(String messageHour){
        this.messageHour = messageHour;
    }

    public String getMessageHour() {
        return messageHour;
    }
}
