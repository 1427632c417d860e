/*
 * Holds one notification alert together with two paging counters. The counters are static, so
 * every instance shares them, and each constructor call replaces them with the values it is given.
 * The most recently built alert therefore decides what getTotalPage and getTotalNotiUnread return.
 */
package com.project.WhiteCoat.Parser;

public class AlertInfo {

    private String id;

    /**
     * Shared by all alerts and also writable through the static setter, so any caller can change
     * it for every instance.
     */
    public static int totalPage;

    public static int totalNotiUnread;

    private String message;

    private String pushOn;

    private boolean isRead;

    private String bookingID;

    private int pushType;

    /**
     * Overwrites both static counters, so building any alert, even a short-lived one, changes the
     * counts seen everywhere.
     */
    public AlertInfo(int totalPage, int totalNotiUnread, String id, String message, String pushOn, boolean isRead, String bookingID, int pushType) {
        this.id = id;
        AlertInfo.totalPage = totalPage;
        AlertInfo.totalNotiUnread = totalNotiUnread;
        this.message = message;
        this.pushOn = pushOn;
        this.isRead = isRead;
        this.bookingID = bookingID;
        this.pushType = pushType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPushOn() {
        return pushOn;
    }

    public void setPushOn(String pushOn) {
        this.pushOn = pushOn;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public static int getTotalPage() {
        return totalPage;
    }

    public static void setTotalPage(int totalPage) {
        AlertInfo.totalPage = totalPage;
    }

    public static int getTotalNotiUnread() {
        return totalNotiUnread;
    }

    public static void setTotalNotiUnread(int totalNotiUnread) {
        AlertInfo.totalNotiUnread = totalNotiUnread;
    }
}
