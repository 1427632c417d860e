package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.NotificationInfo;

/**
 * used to display notifications received while the user is on an activity
 */
public class ReceivedNotificationEvent {
    /**
     * Holds the notification so the current screen can show it.
     */
    public NotificationInfo notificationInfo;

    public ReceivedNotificationEvent(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }
}
