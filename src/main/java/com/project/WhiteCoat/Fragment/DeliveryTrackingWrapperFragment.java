/*
 * Shows delivery tracking for the booking id passed in the fragment arguments. Once the view
 * exists, it shows either a fixed status frame (for users that MasterDataUtils reports as
 * Indonesian) or a ViewPager whose adapter is filled from a booking-detail request. That request
 * lives in a CompositeSubscription created per view and unsubscribed in onDestroyView, and loading
 * events are posted on the EventBus around it. onResume sets the menu, the toolbar title and the
 * back button, the last two only when the host is a DeliveryPayment3rdActivity.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.project.WhiteCoat.Adapter.DeliveryTrackingPagerAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class DeliveryTrackingWrapperFragment extends BaseFragmentNew {
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.fl_delivery_status) FrameLayout frmDeliveryStatus;

    private DeliveryTrackingPagerAdapter pagerAdapter;
    private String bookingId;
    private CompositeSubscription subscriptions;
    /**
     * Cached host contract, filled lazily by getActivityContact; it stays null while the host is
     * not a DeliveryPayment3rdActivity.
     */
    OnDeliveryPayment3rdContact activityInterface;

    private static final String ARG_BOOKING_ID = "booking_id";

    /**
     * The booking id goes into the arguments so it is restored with the fragment; a null or empty
     * id is accepted, but then loadBookingDetail makes no request.
     */
    public static DeliveryTrackingWrapperFragment newInstance(String bookingId){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BOOKING_ID, bookingId);

        DeliveryTrackingWrapperFragment fragment = new DeliveryTrackingWrapperFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_tracking_wrapper, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            // Falls back to null when the key is absent, which loadBookingDetail treats as
            // "nothing to load".
            bookingId = getArguments().getString(ARG_BOOKING_ID, null);
        }

        // A fresh container is needed for each view, because onDestroyView unsubscribes the
        // previous one and an unsubscribed CompositeSubscription immediately unsubscribes anything
        // added to it later.
        subscriptions = new CompositeSubscription();

        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            frmDeliveryStatus.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            frmDeliveryStatus.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // The adapter exists only in this branch, and onNext in loadBookingDetail dereferences
            // it, so the load must stay after this line and inside this branch.
            pagerAdapter = new DeliveryTrackingPagerAdapter(getChildFragmentManager(), "DELIVERY_TRACKING_WRAPPER", null);
            viewPager.setAdapter(pagerAdapter);
            loadBookingDetail();
        }
    }

    @Override
    public void onDestroyView() {
        // subscriptions is only assigned in onViewCreated, so the null check covers a view torn
        // down before that ran.
        if(subscriptions != null && !subscriptions.isUnsubscribed()){
            subscriptions.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        setMenuVisibility(true, 5, getString(R.string.delivery_status), 0);

        OnDeliveryPayment3rdContact activityInterface = getActivityContact();
        if (activityInterface != null) {
            setToolbarTitle(getString(R.string.delivery_status));
            activityInterface.onShowBack(true);
        }
        setTabVisibility(false);

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_delivery_tracking_wrapper;
    }

    /**
     * With no booking id the pager keeps an adapter with no booking data and the tab layout is
     * left untouched.
     */
    private void loadBookingDetail(){
        if(TextUtils.isEmpty(bookingId)){
            return;
        }

        // The loading indicator is shown on subscribe and hidden both on terminate and on
        // unsubscribe. That covers a finished call and a view destroyed mid-request, though a hide
        // event may be posted twice.
        subscriptions.add(
                NetworkService.getBookingDetail(bookingId).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<BookingInfo>() {
                            @Override
                            public void onNext(BookingInfo bookingInfo) {
                                pagerAdapter.setData(bookingInfo);
                                pagerAdapter.notifyDataSetChanged();
                                // Tabs appear only when the adapter reports more than one page,
                                // e.g. a count of 1 hides them and a count of 2 shows them.
                                tabLayout.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                            }
                        })
        );
    }

    /**
     * Casts the host once and reuses the cached reference on later calls.
     */
    private OnDeliveryPayment3rdContact getActivityContact(){
        if(activityInterface == null && getActivity() instanceof DeliveryPayment3rdActivity){
            activityInterface = (OnDeliveryPayment3rdContact) getActivity();
        }
        return activityInterface;
    }
}
