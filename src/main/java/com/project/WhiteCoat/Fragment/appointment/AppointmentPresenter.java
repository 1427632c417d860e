/*
 * Loads appointment pages for one status type from NetworkService and passes them to the view.
 * onLoadAppointment always restarts at page 1 and stores the response, and onLoadNextAppointment
 * needs that stored response before it fetches anything. Later pages are appended to the stored
 * list and sent to the view. Both loads post LoadingEvent(true) on subscribe and
 * LoadingEvent(false) on terminate or unsubscribe, and both end by hiding the refresh spinner.
 * page and isQuering are shared across the two loads.
 */
package com.project.WhiteCoat.Fragment.appointment;

import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

public class AppointmentPresenter implements AppointmentContact.Presenter {

    /**
     * Last page requested, counting from 1; each full load resets it.
     */
    int page = 1;
    /**
     * True while a next-page request is in flight; onLoadAppointment neither sets nor reads it.
     */
    boolean isQuering = false;
    /**
     * Sent with every request; the fragment sets it to 1 or 2 before reloading.
     */
    int statusType = 1;
    AppointmentContact.View historyView;
    AppointmentHistoryData historyBookingData;

    public AppointmentPresenter(AppointmentContact.View historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onLoadAppointment() {
        page = 1;
        NetworkService.getAppointmentHistories(page, statusType)
                .doOnSubscribe(() -> {
                    EventBus.getDefault().post(new LoadingEvent(true));

                }).doOnTerminate(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));

        }).doOnUnsubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));

        }).subscribe(new SubscriberImpl<AppointmentHistoryData>() {
            @Override
            public void onNext(AppointmentHistoryData data) {
                historyBookingData = data;
                historyView.onLoadedAppointment(data.getAppointments());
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
    public void onLoadNextAppointment() {
        page++;
        // Nothing is fetched before a full load, since historyBookingData is only set by
        // onLoadAppointment.
        if (historyBookingData == null || page > historyBookingData.getTotalPage()) {
            return;
        }
        // An empty first response stops paging altogether, even if the total page count is larger.
        if (historyBookingData.getAppointments().size() == 0) return;
        if (isQuering) {
            // the page is still being fetched, don't skip past it
            page--;
            return;
        }

        isQuering = true;

        NetworkService.getAppointmentHistories(page, statusType)
                .doOnSubscribe(() -> {
                    EventBus.getDefault().post(new LoadingEvent(true));

                }).doOnTerminate(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));

        }).doOnUnsubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));

        }).subscribe(new SubscriberImpl<AppointmentHistoryData>() {
            @Override
            public void onNext(AppointmentHistoryData data) {
                // The new items are also appended to the stored response, so its list grows with
                // each page that is loaded.
                historyBookingData.getAppointments().addAll(data.getAppointments());
                historyView.onLoadedNextAppointment(data.getAppointments());
            }

            @Override
            public void onError(Throwable e) {
                isQuering = false;
                // Rolls back the increment so the next bottom-of-list scroll asks for the same
                // page again.
                page--;
                historyView.onShowRefresh(false);
            }

            @Override
            public void onCompleted() {
                isQuering = false;
                historyView.onShowRefresh(false);
            }
        });
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }
}
