/*
 * Holds one notification: its type, ids, times, message, status, payload data, sender device,
 * specialist, unread count, push time, and flags for opened, child and selected. Three
 * constructors each fill a different subset and leave the rest at Java defaults; setters fill or
 * change fields afterward. fromNotificationInfo makes a separate copy by writing an instance to
 * JSON with the app's shared GSON and reading it back.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.MyApplication;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
    private int type;
    private int notiID;
    private String keyID;
    private String timestamp;
    private String sentTime;
    private String message;
    private String status;
    private String data;
    private String fromDeviceID;
    private String specialistId;
    private int totalNew;
    private String pushOn;
    private boolean isOpenByUser;
    private boolean isChild;

    /**
     * Selection flag, false until setSelected is called.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public NotificationInfo() {
    }

    /**
     * Used where an unread count matters; timestamp, status and data stay null. Both this and the
     * next constructor start with a String keyID, but type sits in a different position, so check
     * the argument order at call sites.
     */
    public NotificationInfo(String keyID, String message, String pushOn, int type, int totalNew) {
        this.keyID = keyID;
        this.message = message;
        this.pushOn = pushOn;
        this.totalNew = totalNew;
        this.type = type;
    }

    public NotificationInfo(String keyID, int type, String timestamp, String status, String message) {
        this.keyID = keyID;
        this.type = type;
        this.timestamp = timestamp;
        this.status = status;
        this.message = message;
    }

    /**
     * Takes the numeric notiID first and stores data instead of message, which stays null.
     */
    public NotificationInfo(int notiID, String keyID, int type, String timestamp, String status, String data) {
        this.keyID = keyID;
        this.type = type;
        this.notiID = notiID;
        this.timestamp = timestamp;
        this.status = status;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotiID() {
        return notiID;
    }

    public void setNotiID(int notiID) {
        this.notiID = notiID;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getFromDeviceID() {
        return fromDeviceID;
    }

    public void setFromDeviceID(String fromDeviceID) {
        this.fromDeviceID = fromDeviceID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPushOn() {
        return pushOn;
    }

    public void setPushOn(String pushOn) {
        this.pushOn = pushOn;
    }

    public int getTotalNew() {
        return totalNew;
    }

    public void setTotalNew(int totalNew) {
        this.totalNew = totalNew;
    }

    public boolean isOpenByUser() {
        return isOpenByUser;
    }

    public void setOpenByUser(boolean openByUser) {
        isOpenByUser = openByUser;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    /**
     * Changing fields on the copy does not change the input. The copy holds only what
     * MyApplication.GSON writes and reads back, so any field that instance skips comes back at its
     * default.
     */
    public static NotificationInfo fromNotificationInfo(NotificationInfo notificationInfo) {
        String json = MyApplication.GSON.toJson(notificationInfo);
        return MyApplication.GSON.fromJson(json, NotificationInfo.class);
    }
}
