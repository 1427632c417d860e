/*
 * No state; the event's class alone carries its meaning.
 */
package com.project.WhiteCoat.eventbus;

public class ProceedWithoutMedicationEvent {
    public ProceedWithoutMedicationEvent() {
    }
}
