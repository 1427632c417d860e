/*
 * View and presenter contract for the booking history screen. The presenter loads the first page,
 * further pages and a single booking's detail, and the view receives the lists, the refresh state
 * and the data needed to navigate to a booking.
 */
package com.project.WhiteCoat.Fragment.history;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;

import java.util.List;

public interface HistoryContact {
    interface View {
        void onShowRefresh(boolean isRefresh);

        void onLoadedHistory(List<HistoryBookingInfo> bookingInfos);

        void onLoadedNextHistory(List<HistoryBookingInfo> bookingInfos);

        void onProcessNavigate(HistoryBookingInfo historyBooking, BookingInfo bookingDetail, int sectionPosition);
    }

    interface Presenter {
        void onLoadHistory();

        void onLoadNextHistory();

        void onLoadBookingDetail(HistoryBookingInfo historyBooking, int sectionPosition, int position);
    }
}
