/*
 * Turns each incoming push into a NotificationInfo through the static toNotificationInfo, then
 * routes it by whether the application reports itself in the foreground: a posted EventBus event,
 * or a notification built by showNotification with a title chosen by getTitle. Data keys are read
 * through first, parseInt and parseBoolean, which give a fallback key or a default instead of
 * failing on missing or malformed values. A refreshed token is handed straight to
 * TrackingService.syncPushToken.
 */
package com.project.WhiteCoat.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.tracking.TrackingService;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Receives the server's pushes. Each push's data becomes a NotificationInfo, keyed like the
 * notification list (push_type, booking_id, message, push_on, id). While the app is in the
 * foreground the push goes to MainActivity as a ReceivedNotificationEvent; otherwise it is shown
 * as a system notification that opens MainActivity with the push as its "Push" extra.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The channel registered on Android 8 and later and every builder both use this id; a
     * different id would register a second channel next to the existing one.
     */
    public static final String CHANNEL_ID = "whitecoat_push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NotificationInfo notificationInfo = toNotificationInfo(remoteMessage);

        // A null instance is treated like the background, so the push is still shown rather than
        // dropped.
        MyApplication application = MyApplication.getInstance();
        if (application != null && application.isInForeground()) {
            // The event carries the info as parsed; the open-by-user flag is set only in
            // showNotification.
            EventBus.getDefault().post(new ReceivedNotificationEvent(notificationInfo));
        } else {
            showNotification(notificationInfo, getTitle(remoteMessage));
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        TrackingService.syncPushToken(token);
    }

    /**
     * Builds the push's NotificationInfo from its data. A missing or non-numeric push type gives
     * type 0; a push without a data message falls back to the notification body.
     */
    public static NotificationInfo toNotificationInfo(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationInfo info = new NotificationInfo();
        // first() prefers push_type and falls back to type; e.g. data with only type " 7 " gives 7
        // after trimming, while push_type "x" gives 0.
        info.setType(parseInt(first(data, "push_type", "type"), 0));
        info.setNotiID(parseInt(data.get("id"), 0));
        info.setKeyID(first(data, "booking_id", "key_id"));
        // Only a missing key falls back to the notification body; an empty message string is kept
        // as it is.
        String message = data.get("message");
        if (message == null && remoteMessage.getNotification() != null)
            message = remoteMessage.getNotification().getBody();
        info.setMessage(message);
        info.setPushOn(data.get("push_on"));
        // timestamp falls back to push_on, so a push that has only push_on carries that value in
        // both fields.
        info.setTimestamp(first(data, "timestamp", "push_on"));
        info.setStatus(data.get("status"));
        info.setData(data.get("data"));
        // Only "1" or "true" in any letter case, ignoring surrounding spaces, marks a child; any
        // other value, or no key, gives false.
        info.setChild(parseBoolean(data.get("is_child")));
        info.setFromDeviceID(remoteMessage.getFrom());
        // A sent time of 0 or less leaves the sent time unset rather than storing "0".
        if (remoteMessage.getSentTime() > 0)
            info.setSentTime(String.valueOf(remoteMessage.getSentTime()));
        return info;
    }

    /**
     * Shows the push in the notification shade. Tapping it brings MainActivity back with the
     * push, marked as opened by the user, in the "Push" extra. The notification id is the push
     * type, so a newer push of the same type replaces the older one.
     */
    private void showNotification(NotificationInfo notificationInfo, String title) {
        NotificationInfo opened = NotificationInfo.fromNotificationInfo(notificationInfo);
        opened.setOpenByUser(true);

        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Push", opened);
        intent.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought forward and
        // gets the intent through onNewIntent instead of a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // ONE_SHOT lets the intent fire once, and UPDATE_CURRENT replaces the extras of a matching
        // pending intent, so a tap delivers the latest push of that type. FLAG_IMMUTABLE exists
        // from API 23, and Android 12 and later refuse a pending intent with no mutability flag.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;
        // The request code is the push type, so pushes of different types keep separate pending
        // intents; two pushes without a type both use 0 and share one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationInfo.getType(), intent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing is shown, and the push is lost.
        if (notificationManager == null)
            return;
        // From Android 8 a notification on an unregistered channel is not shown; registering the
        // same id again does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // A null message becomes empty text for both the collapsed line and the expanded big-text
        // style.
        String message = notificationInfo.getMessage() != null ? notificationInfo.getMessage() : "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(getResources().getColor(R.color.red1))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationInfo.getType(), builder.build());
    }

    private String getTitle(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        if (TextUtils.isEmpty(title) && remoteMessage.getNotification() != null)
            title = remoteMessage.getNotification().getTitle();
        // The data title wins, then the notification title; if both are null or empty, the app
        // name is used.
        return TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
    }

    /**
     * Returns the fallback key's value when the first key is absent or mapped to null; an empty
     * string counts as present.
     */
    private static String first(Map<String, String> data, String key, String fallbackKey) {
        String value = data.get(key);
        return value != null ? value : data.get(fallbackKey);
    }

    private static int parseInt(String value, int defaultValue) {
        if (value == null)
            return defaultValue;
        try {
            // Spaces are trimmed first, so " 12 " parses to 12; a value beyond the int range also
            // throws NumberFormatException and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static boolean parseBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }
}
