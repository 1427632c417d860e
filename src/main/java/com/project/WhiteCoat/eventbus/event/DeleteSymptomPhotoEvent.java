/*
 * Event carrying a photo index, stored without any range check.
 */
package com.project.WhiteCoat.eventbus.event;

public class DeleteSymptomPhotoEvent {
    public int index;

    public DeleteSymptomPhotoEvent(int index) {
        this.index = index;
    }
}
