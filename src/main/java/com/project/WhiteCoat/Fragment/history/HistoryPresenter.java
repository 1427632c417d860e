/*
 * Loads consultation history one page at a time through NetworkService and fetches single booking
 * details, reporting each result to the HistoryContact view. Every request posts a LoadingEvent of
 * true on subscribe and false on termination or unsubscription. onLoadHistory resets to page 1 and
 * stores the response in historyBookingData. onLoadNextHistory appends later pages to that stored
 * list, so it does nothing until a first page has arrived.
 */
package com.project.WhiteCoat.Fragment.history;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingData;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

public class HistoryPresenter implements HistoryContact.Presenter {
    HistoryContact.View historyView;
    /**
     * The last page requested, counting from 1.
     */
    int page = 1;
    /**
     * True while a next-page request is running; it stops repeated bottom-of-list scroll events
     * from starting overlapping requests.
     */
    boolean isQuering = false;

    public HistoryPresenter(HistoryContact.View historyView) {
        this.historyView = historyView;
    }

    HistoryBookingData historyBookingData;

    @Override
    public void onLoadHistory() {
        page = 1;
        NetworkService.getBookingHistory(page)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<HistoryBookingData>() {
                    @Override
                    public void onNext(HistoryBookingData historyBookingData) {
                        // A null response leaves the stored data and the list as they were;
                        // onCompleted or onError still stops the spinner.
                        if (historyBookingData != null) {
                            HistoryPresenter.this.historyBookingData = historyBookingData;
                            historyView.onLoadedHistory(historyBookingData.getBookings());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        historyView.onShowRefresh(false);
                    }

                    @Override
                    public void onCompleted() {
                        historyView.onShowRefresh(false);
                    }
                });
    }

    @Override
    public void onLoadNextHistory() {
        if (historyBookingData == null)
            return;

        // a page request is still running
        if (isQuering) return;

        // The page is advanced before the checks. For example, with totalPage 3 and page 3, page
        // becomes 4, which exceeds 3, so no request is made.
        page++;

        if (page > historyBookingData.getTotalPage()) {
            return;
        }

        if (historyBookingData.getBookings().size() == 0) {
            return;
        }

        isQuering = true;

        NetworkService.getBookingHistory(page)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<HistoryBookingData>() {
                    @Override
                    public void onNext(HistoryBookingData historyBookingData) {
                        // The parameter hides the field. The new page's bookings are appended to
                        // the stored list, and only the new bookings are passed to the view.
                        HistoryPresenter.this.historyBookingData.getBookings().addAll(historyBookingData.getBookings());
                        historyView.onLoadedNextHistory(historyBookingData.getBookings());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the page number is rolled back, so the next scroll to the
                        // bottom asks for the same page again.
                        page--;
                        isQuering = false;
                        historyView.onShowRefresh(false);
                    }

                    @Override
                    public void onCompleted() {
                        isQuering = false;
                        historyView.onShowRefresh(false);
                    }
                });
    }

    @Override
    public void onLoadBookingDetail(final HistoryBookingInfo historyInfo, final int type, int rebuy) {
        // The rebuy flag is passed to the detail request. A non-null booking hands control back to
        // the view with the original row and navigation code; a null booking navigates nowhere.
        NetworkService.getBookingDetail(historyInfo.getId(), rebuy).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        if (bookingInfo != null) {
                            historyView.onProcessNavigate(historyInfo, bookingInfo, type);
                        }
                        super.onNext(bookingInfo);
                    }
                });
    }
}
