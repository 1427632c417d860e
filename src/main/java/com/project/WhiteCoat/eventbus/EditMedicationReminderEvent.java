/*
 * Event carrying a reminder id string, stored unchecked, so it may be null.
 */
package com.project.WhiteCoat.eventbus;

public class EditMedicationReminderEvent {
    public String reminderId;

    public EditMedicationReminderEvent(String reminderId) {
        this.reminderId = reminderId;
    }
}
