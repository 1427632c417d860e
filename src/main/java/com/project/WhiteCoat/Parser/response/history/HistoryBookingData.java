/*
 * Holds one page of booking history, a page count and a list of bookings, built either by Gson or
 * directly through the constructor.
 */
package com.project.WhiteCoat.Parser.response.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryBookingData {

    @SerializedName("total_page")
    @Expose
    private int totalPage;

    /**
     * An absent bookings key leaves this null, so callers of getBookings must handle null.
     */
    @SerializedName("bookings")
    @Expose
    private List<HistoryBookingInfo> bookings = null;

    /**
     * Stores the given list reference without copying it.
     */
    public HistoryBookingData(int totalPage, List<HistoryBookingInfo> bookings) {
        this.totalPage = totalPage;
        this.bookings = bookings;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<HistoryBookingInfo> getBookings() {
        return bookings;
    }
}
