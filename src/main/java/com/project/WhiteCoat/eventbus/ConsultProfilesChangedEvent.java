package com.project.WhiteCoat.eventbus;

/**
 * used to indicate a consult service profile was modified (added, edited or deleted).
 */
public class ConsultProfilesChangedEvent {
}
