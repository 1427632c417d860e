/*
 * Keeps one booking's live status stream. onSubscribeBooking opens a websocket on a new thread,
 * turns each server message into a BookingInfo, and hands it to the listener on the main thread.
 * Message data, or a fetched booking when a message has none, is merged into a cached booking by
 * checkParseTempBookingInfo. If the socket drops or fails to connect while still subscribed, it
 * waits five seconds and subscribes again. unSubscription stops everything, and it and
 * commitRecivevedEvent need onSubscribeBooking to have created the containers first.
 */
package com.project.WhiteCoat.module;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.response.booking.SocketDataBooking;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import rx.subscriptions.CompositeSubscription;

public class SocketManager {
    public interface OnSocketBookingListener {
        void onBookingReceive(BookingInfo bookingInfo);

    }

    /**
     * Holds the network calls (detail fetches and event commits) so unSubscription can cancel
     * them.
     */
    private CompositeSubscription subscription;
    /**
     * Holds the socket stream; once it is disposed, the disconnect and error handlers stop
     * retrying.
     */
    CompositeDisposable disposable;
    /**
     * Last full booking received; partial updates are merged into it, and it is what gets emitted.
     */
    private BookingInfo tempBookingInfo;

    /**
     * Replaces both containers on each call; the retry paths call unSubscription first, so the
     * previous socket and requests are released before the new ones start.
     */
    public void onSubscribeBooking(String bookingId, OnSocketBookingListener onSocketBookingListener) {
        subscription = new CompositeSubscription();
        disposable = new CompositeDisposable();
        // The delayed retry checks this call's own container, not the field, so a retry scheduled
        // by an older connection cannot start a second one after a newer call.
        CompositeDisposable bookingDisposable = disposable;

        SocketListener listener = new SocketListener() {
            @Override
            public void onDisconnected(WebSocket websocket,
                                       WebSocketFrame serverCloseFrame,
                                       WebSocketFrame clientCloseFrame,
                                       boolean closedByServer) throws Exception {
                // A deliberate close disposes first, and the cancellable removes this listener
                // before disconnecting, so reaching here with a live container means the drop was
                // unplanned.
                if (!disposable.isDisposed()) {
                    //Socket be disconnect from unknow reason
                    Log.d("Alex", "Socket be disconnect from Unknow reason");
                    // Waits five seconds on the calling thread, then posts the retry to the main
                    // thread.
                    Thread.sleep(5000);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Checks again because unSubscription may have run during the wait.
                        if (!bookingDisposable.isDisposed()) {
                            unSubscription();
                            onSubscribeBooking(bookingId, onSocketBookingListener);
                        }
                    });
                }
            }

            @Override
            public void onError(WebSocket websocket,
                                WebSocketException cause) throws Exception {
                super.onError(websocket, cause);
            }
        };
        // Runs on a new thread for each subscription, so the blocking connect below stays off the
        // main thread.
        ObservableOnSubscribe<BookingInfo> onSubscribe = emitter -> {
            try {
                WebSocketFactory factory = new WebSocketFactory()
                        .setConnectionTimeout(5000);

                factory.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                WebSocket ws = factory.createSocket(APIConstants.server("wss://socket.example/v1/websockets/GetHttp?booking_id=") + bookingId
                        + "&member_id=" + SharePreferenceData.getString("member_id"));

                ws.addListener(new WebSocketAdapter() {
                    @Override
                    public void onTextMessage(WebSocket websocket, String text) throws Exception {
                        if (!emitter.isDisposed()) {
                            SocketDataBooking socketData = new SocketDataBooking(text);
                            if (Utility.isNotEmpty(socketData.getEventAction())) {
                                toastSocketEvent("Socket get action" + socketData.getEventAction());
                                Log.d(socketData.getEventAction(), text);
                                // Any message with an action name is acknowledged to the server
                                // through commitRecivevedEvent.
                                commitRecivevedEvent(bookingId, socketData.getEventAction());
                            } else
                                toastSocketEvent("Socket Connect");
                            if (socketData.getEventData() != null) {
                                emitter.onNext(checkParseTempBookingInfo(socketData.getEventData()));
                            } else {
                                // The message has no data, so the full booking is fetched; a null
                                // result is not emitted and fetch errors are ignored.
                                subscription.add(NetworkService.getBookingDetail(bookingId)
                                        .subscribe(bookingInfo -> {
                                            if (bookingInfo != null) {
                                                BookingInfo tempBookingInfo = checkParseTempBookingInfo(bookingInfo);
                                                emitter.onNext(tempBookingInfo);
                                            }
                                        }, error -> {
                                        }));
                            }
                        }
                    }
                });
                ws.setPingInterval(60000);
                // If connect throws, control jumps to the catch below, so neither the cancellable
                // nor the reconnect listener is registered.
                ws.connect();
                // Disposing the stream runs this; removing the reconnect listener before
                // disconnecting keeps a deliberate close from triggering a retry.
                emitter.setCancellable(() -> {
                    toastSocketEvent("Socket disconnect");
                    ws.removeListener(listener);
                    ws.disconnect();
                });
                ws.addListener(listener);
            } catch (IOException | WebSocketException e) {
                // On a failed connect while still subscribed, the stream completes, the thread
                // waits five seconds, and the same retry as in onDisconnected is posted.
                if (!disposable.isDisposed()) {
                    toastSocketEvent("Socket error " + e.toString());
                    e.printStackTrace();
                    emitter.onComplete();
                    // Retry the connection after a short delay
                    Thread.sleep(5000);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!bookingDisposable.isDisposed()) {
                            unSubscription();
                            onSubscribeBooking(bookingId, onSocketBookingListener);
                        }
                    });
                }
            }
        };
        // Keeping this subscription in the container lets unSubscription dispose it, which runs
        // the cancellable and closes the socket.
        disposable.add(Observable.create(onSubscribe)
                .subscribeOn(new NewThreadScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSocketBookingListener::onBookingReceive));
    }

    /**
     * Only logs under a fixed debug tag; nothing is displayed.
     */
    public void toastSocketEvent(String content) {
        Log.d("Alex", content);
    }


    /**
     * Reports that an action was received, ignoring both success and failure; it sits in the
     * network container, so unSubscription cancels it if still pending.
     */
    public void commitRecivevedEvent(String bookingId, String actionName) {
        subscription.add(NetworkService.commitRecivevedEvent(bookingId, actionName)
                .subscribe(data -> {
                }, error -> {
                }));
    }

    public void unSubscription() {
        Log.d("Alex", "Socket unSubscription");
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Clearing the cache makes the next connection start from the first full booking it
        // receives.
        tempBookingInfo = null;
    }

    /**
     * A booking with an id replaces the cache, and one without is a partial update copied onto the
     * cached booking. For example, if the cache holds booking 42 with status A and an id-less
     * message has status B, the same object returns with status B. With no cache yet, the partial
     * becomes the cache. The cached instance is always returned, so objects emitted earlier also
     * show later changes.
     */
    final BookingInfo checkParseTempBookingInfo(BookingInfo bookingInfo) {
        if (Utility.isNotEmpty(bookingInfo.getBookingId())) {
            tempBookingInfo = bookingInfo;
        } else {
            if (tempBookingInfo != null) {
                tempBookingInfo.setStatus(bookingInfo.getStatus());
                tempBookingInfo.setStatusValue(bookingInfo.getStatusValue());
                tempBookingInfo.setDeleted(bookingInfo.isDeleted());
                tempBookingInfo.setQueueNo(bookingInfo.getQueueNo());
                DoctorInfo doctorInfo = tempBookingInfo.getDoctorInfo();
                // Doctor fields are copied one by one onto the existing object so the cached
                // reference stays the same; a partial update without doctor info keeps the cached one.
                if (doctorInfo != null && bookingInfo.getDoctorInfo() != null) {
                    doctorInfo.setId(bookingInfo.getDoctorInfo().getId());
                    doctorInfo.setFirstName(bookingInfo.getDoctorInfo().getFirstName());
                    doctorInfo.setLastName(bookingInfo.getDoctorInfo().getLastName());
                    doctorInfo.setLicenseNo(bookingInfo.getDoctorInfo().getLicenseNo());
                    doctorInfo.setEstimatedTimeText(bookingInfo.getDoctorInfo().getEstimatedTimeText());
                    doctorInfo.setProfilePhoto(bookingInfo.getDoctorInfo().getProfilePhoto());
                    doctorInfo.setSignaturePhoto(bookingInfo.getDoctorInfo().getSignaturePhoto());
                    doctorInfo.setDoctorType(bookingInfo.getDoctorInfo().getDoctorType());
                    doctorInfo.setTimezone(bookingInfo.getDoctorInfo().getTimezone());
                } else if (doctorInfo == null) {
                    // With no cached doctor, the incoming one is adopted as-is, even when it is
                    // null.
                    tempBookingInfo.setDoctorInfo(bookingInfo.getDoctorInfo());
                }
            } else
                tempBookingInfo = bookingInfo;
        }
        return tempBookingInfo;
    }

}
