/*
 * Event holding two strings in package-private fields, exposed read-only through getMessageHour
 * and getData; neither is null-checked.
 */
package com.project.WhiteCoat.eventbus.event;

public class ProfileValidate {
    String messageHour;
    String data;

    public ProfileValidate(String messageHour, String data){
        this.messageHour = messageHour;
        this.data = data;
    }

    public String getMessageHour() {
        return messageHour;
    }

    public String getData() {
        return data;
    }
}
