/*
 * Event tagged by an int type read through getTypeEvent; the constants name 0 and 1, though the
 * constructor accepts any int.
 */
package com.project.WhiteCoat.eventbus.event;

public class ConsultationEvent {
    public static final int TYPE_APPROVE_SUCCESS = 0;
    public static final int TYPE_PAYMENT_SUCCESS = 1;


    int typeEvent;

    public ConsultationEvent(int type) {
        typeEvent = type;
    }

    public int getTypeEvent() {
        return typeEvent;
    }
}
