/*
 * Waiting screen shown while an order awaits doctor approval. It reads the layer name and booking
 * from its arguments, and shows a pulsing circle, a progress percentage and a one-card carousel.
 * onCheckPayment opens a socket subscription for the booking and a 10-second timer. The timer
 * turns the time elapsed since the consult end into a percentage. An approved update stops the
 * timer, sets 100%, shows a message and pushes the dispensed-medicine screen under the same layer
 * name. onPause stops both the timer and the socket.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CircleLoading;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.approval.AdsAdapter;
import com.project.WhiteCoat.Fragment.approval.model.AdsModel;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.module.SocketManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.TimeInterval;

public class ApproveWaitingFragment extends BaseFragmentNew {
    /**
     * Holds the layer name from the arguments; it is reused as the push layer and in the next
     * screen's title.
     */
    private String layerId = "";
    private static final String EXTRA_BOOKING_ID = "booking_id";

    @BindView(R.id.tv_percent)
    PrimaryText tvPercent;
    @BindView(R.id.circle_loading)
    CircleLoading circleLoading;
    @BindView(R.id.view_circle)
    View viewCircle;
    @BindView(R.id.rcv_ads)
    RecyclerView rcvAds;
    @BindView(R.id.rcv_indicator)
    RecyclerView rcvIndicator;

    BookingInfo bookingInfo;
    SocketManager socketManager;

    /**
     * Keeps the layer name and booking in the argument bundle so they survive re-creation;
     * onViewCreated reads them back.
     */
    public static ApproveWaitingFragment newInstance(String layerName, BookingInfo bookingInfo) {
        ApproveWaitingFragment approveWaitingFragment = new ApproveWaitingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        approveWaitingFragment.setArguments(bundle);
        return approveWaitingFragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_aprove;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, layerId keeps its empty default.
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        }
        tvPercent.setTypeface(tvPercent.getTypeface(), Typeface.BOLD);
        onSetupUI();
        // Needs bookingInfo, which newInstance keeps in the arguments.
        onCheckPayment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the toolbar title each time the screen returns.
        setMenuVisibility(true, 0, getString(R.string.doctor_approval), 0);
        startAnima();
        // After onPause the timer subscription reports unsubscribed, which signals a restart of
        // polling and the socket. On the first resume it is still live, so nothing is started
        // twice.
        if (subscription != null && subscription.isUnsubscribed()) {
            onCheckPayment();
        }
    }

    private Subscription subscription;

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Both the poll timer and the socket subscription stop on pause; they are created in
        // onViewCreated and again on resume.
        socketManager.unSubscription();

    }

    public void onCheckPayment() {
        // A fresh SocketManager is made on each call, so onPause's unSubscription acts on the
        // latest one.
        socketManager = new SocketManager();
        socketManager.onSubscribeBooking(bookingInfo.getBookingId(), (BookingInfo b) -> {
            // Non-approved updates are ignored and the screen keeps waiting.
            if (b.isApproved()) {
                subscription.unsubscribe();
                tvPercent.setHtmlText(getString(R.string.percentage, "100%"));
                showMessage(getString(R.string.your_order_is_), getString(R.string.please_follow_the_next));
                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance(layerId, "", b);
                pushFragment(layerId, fragment, layerId + " Medication(s) / Service(s)", 0, true, false);
            }
        });
        // interval first emits after 10 seconds and then every 10 seconds; the TimeInterval
        // wrapper is never read. Completion and errors are ignored.
        subscription = Observable.interval(10, TimeUnit.SECONDS)
                .timeInterval()
                .subscribe(new Subscriber<TimeInterval<Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TimeInterval<Long> longTimeInterval) {
                        // The consult end time is parsed in the doctor's timezone on every tick.
                        // The text update is posted to tvPercent because the interval emits off
                        // the main thread.
                        Date date = DateTimeUtils.getDateFromStringTimeZone(bookingInfo.getConsultEndDate(), bookingInfo.getDoctorInfo().getTimezone());
                        DateTime dateTime = new DateTime(date);
                        tvPercent.post(() -> calculatePercent(dateTime));
                    }
                });
    }

    /**
     * Runs on every resume. The circle pulses between 80% and 100% of its size around its centre,
     * one second each way, repeating without end (repeat count -1) and reversing direction each
     * cycle.
     */
    private void startAnima() {
        circleLoading.start();
        Animation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f
                , Animation.RELATIVE_TO_SELF, .5f
                , Animation.RELATIVE_TO_SELF, .5f);
        scale.setFillAfter(false);
        scale.setDuration(1000);
        scale.setRepeatCount(-1);
        scale.setRepeatMode(Animation.REVERSE);
        viewCircle.startAnimation(scale);
    }

    /**
     * Maps whole minutes since the consult end to 10% steps, capped at 90% so that only approval
     * shows 100%. Integer division truncates: 95 seconds gives 1 minute and 10%, 9 minutes gives
     * 90%, and 25 minutes hits the cap and also shows 90%.
     */
    private void calculatePercent(DateTime dateTime) {
        long currentTimeInMili = new DateTime().getMillis();
        long oldTimeInMili = dateTime.getMillis();
        long deltaTimeInSecond = (currentTimeInMili - oldTimeInMili) / 1000;
        long deltaTimeInMinute = deltaTimeInSecond / 60;
        if (deltaTimeInMinute <= 9) {
            tvPercent.setHtmlText(getString(R.string.percentage, (deltaTimeInMinute * 10) + "%"));
        } else {
            tvPercent.setHtmlText(getString(R.string.percentage, "90%"));
        }
    }

    /**
     * The carousel pages horizontally one card at a time through PagerSnapHelper and holds a
     * single hold-on card; rcvIndicator is not set up here.
     */
    private void onSetupUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvAds.setLayoutManager(linearLayoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rcvAds);

        AdsAdapter adapter;
        List<AdsModel> ads = new ArrayList<>();

        ads.add(new AdsModel(0, getString(R.string.please_hold_on_white), getString(R.string.we_are_validating_)));
        adapter = new AdsAdapter(getContext(), ads);
        rcvAds.setAdapter(adapter);
    }
}
