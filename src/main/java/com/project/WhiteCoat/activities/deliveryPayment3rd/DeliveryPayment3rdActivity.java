/*
 * Hosts the delivery and third-party payment flow for one booking. getCallingIntent packs a
 * CheckoutRequest, the screen to open and a back-permission flag into the Intent. onCreate reads
 * them, refreshes the booking from the server first when no booking was given, and then
 * showFragment pushes the courier, confirm-order, payment-detail or cancellation fragment.
 * Fragments drive the activity through OnDeliveryPayment3rdContact: they change the address,
 * toggle back, and start or stop socket listeners whose booking updates push completion or
 * cancellation screens or finish the activity. isAllowBack, bookingId and setPaymentServer are
 * shared by these callbacks.
 */
package com.project.WhiteCoat.activities.deliveryPayment3rd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.BookingCancellation;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ConfirmOrder3rdFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.CourierFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.PaymentDetail3rdFragment;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class DeliveryPayment3rdActivity extends BaseContainerActivity implements OnDeliveryPayment3rdContact {

    private static final String ALOW_BACK_FLAG = "allow_back";
    private static final String CHECKOUT_REQUEST = "check_out";
    private static final String EXTRA_TYPE_SHOW_FRAGMENT = "type_show_fragment";
    private static final String EXTRA_IS_FROM_MAIN = "is_from_main";
    private static final String NAVIGATE_PAYMENT_DETAIL = "navigate_payment_detail";
    private static final String UPDATE_BOOKING_INFO_FROM_SERVER_FLAG = "update_booking_info";

    /**
     * Values for EXTRA_TYPE_SHOW_FRAGMENT that choose the first fragment in showFragment.
     */
    public static final int TYPE_SHOW_NORMAL = 0;
    public static final int TYPE_SHOW_CONFIRM_ORDER = 1;
    /**
     * This value is never stored in the Intent: getCallingIntent rewrites it to
     * TYPE_SHOW_CONFIRM_ORDER with back allowed.
     */
    public static final int TYPE_SHOW_CONFIRM_ORDER_2 = 2;
    public static final int TYPE_SHOW_PAYMENT_DETAIL = 3;

    /**
     * Governs both the hardware back key and, through onShowBack, the toolbar back button.
     */
    private boolean isAllowBack = true;
    private CheckoutRequest checkoutRequest;
    /**
     * Set once in onCreate from the Intent's request and used as the key for the socket booking
     * subscriptions.
     */
    private String bookingId = "";
    public SocketManager socketManager;

    protected CompositeSubscription paymentSubscription = new CompositeSubscription();
    protected CompositeSubscription reactiveSubscription = new CompositeSubscription();

    /**
     * Filled from the Intent for the payment-detail screen or from each socket update, and read by
     * fragments through getSetPaymentServer.
     */
    private SetPaymentServer setPaymentServer = null;

    /**
     * getCallingIntent always writes true, so this is true whenever the activity is started
     * through those factories.
     */
    private boolean isFromMainActivity = false;
    int typeShow = 0;

    /**
     * Delegates with no payment-server extra attached.
     */
    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo, String screenName, int typeShowFragment) {
        return getCallingIntent(context, bookingInfo, screenName, null, typeShowFragment);
    }

    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo, String screenName, SetPaymentServer setPaymentServer, int typeShowFragment) {
        boolean allowBack = true;
        boolean isUpdateInfoFromServer = false;
        // Maps the requested screen to a back rule. For example, 1 disables back, while 2 is sent
        // as 1 with back enabled. Values outside the four cases keep back enabled.
        switch (typeShowFragment) {
            case TYPE_SHOW_NORMAL:
                allowBack = true;
                break;
            case TYPE_SHOW_CONFIRM_ORDER:
                allowBack = false;
                break;
            case TYPE_SHOW_CONFIRM_ORDER_2:
                typeShowFragment = TYPE_SHOW_CONFIRM_ORDER;
                allowBack = true;
                break;
            case TYPE_SHOW_PAYMENT_DETAIL:
                allowBack = false;
                break;
        }
        CheckoutRequest checkoutRequest;
        // Without booking data, the request is built from screenName alone and flagged so onCreate
        // fetches the booking before showing anything.
        if (bookingInfo == null) {
            checkoutRequest = new CheckoutRequest(screenName, "", new ArrayList<>());
            isUpdateInfoFromServer = true;
        } else {
            checkoutRequest = CheckoutRequest.getCheckOutByBooking(bookingInfo);
        }
        Intent intent = new Intent(context, DeliveryPayment3rdActivity.class);
        intent.putExtra(ALOW_BACK_FLAG, allowBack);
        intent.putExtra(CHECKOUT_REQUEST, checkoutRequest);
        intent.putExtra(EXTRA_TYPE_SHOW_FRAGMENT, typeShowFragment);
        intent.putExtra(UPDATE_BOOKING_INFO_FROM_SERVER_FLAG, isUpdateInfoFromServer);
        intent.putExtra(EXTRA_IS_FROM_MAIN, true);
        if (setPaymentServer != null) {
            intent.putExtra(NAVIGATE_PAYMENT_DETAIL, setPaymentServer);
        }
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {

    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Back is allowed if the extra is missing.
        isAllowBack = getIntent().getBooleanExtra(ALOW_BACK_FLAG, true);
        checkoutRequest = (CheckoutRequest) getIntent().getSerializableExtra(CHECKOUT_REQUEST);
        // Read from the request in the Intent; the server refresh below replaces checkoutRequest
        // but not this id.
        bookingId = checkoutRequest.getBookingId();
        socketManager = new SocketManager();
        boolean isUpdateInfoFromServer = getIntent().getBooleanExtra(UPDATE_BOOKING_INFO_FROM_SERVER_FLAG, false);
        isFromMainActivity = getIntent().getBooleanExtra(EXTRA_IS_FROM_MAIN, false);
        // On the refresh path, the first fragment appears only once the booking arrives. The
        // spinner is hidden in onCompleted, and errors fall to SubscriberImpl's default handling
        // with nothing pushed.
        if (isUpdateInfoFromServer) {
            toggleLoading(true);
            NetworkService.getBookingDetail(checkoutRequest.getBookingId()).subscribe(new SubscriberImpl<BookingInfo>() {
                @Override
                public void onNext(BookingInfo bookingInfo) {
                    checkoutRequest = CheckoutRequest.getCheckOutByBooking(bookingInfo);
                    showFragment();
                }

                @Override
                public void onCompleted() {
                    toggleLoading(false);
                }
            });

        } else {
            showFragment();
        }
        setButtonLeftDrawable(R.drawable.icon_back_red);
    }

    private void showFragment() {
        // Read again from the Intent on every call, defaulting to the courier screen.
        typeShow = getIntent().getIntExtra(EXTRA_TYPE_SHOW_FRAGMENT, TYPE_SHOW_NORMAL);
        switch (typeShow) {
            case TYPE_SHOW_CONFIRM_ORDER:
                pushFragment(ConfirmOrder3rdFragment.newInstance(checkoutRequest), Constants.TransitionType.NONE);
                break;
            case TYPE_SHOW_NORMAL:
                pushFragment(CourierFragment.newInstance(checkoutRequest), Constants.TransitionType.NONE);
                break;
            case TYPE_SHOW_PAYMENT_DETAIL:
                setPaymentServer = (SetPaymentServer) getIntent().getSerializableExtra(NAVIGATE_PAYMENT_DETAIL);
                // A payment status of 7 shows the cancellation screen; any other status opens
                // payment detail for the stored payment method code.
                if (setPaymentServer.getStatusValue() == 7) {
                    pushFragment(BookingCancellation.newInstance(), Constants.TransitionType.NONE);
                } else {
                    pushFragment(PaymentDetail3rdFragment.newInstance(setPaymentServer.getPaymentMethodCode()), Constants.TransitionType.NONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When back is disallowed, the key press is swallowed and the fragment stack is left
        // unchanged.
        if (!isAllowBack) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Priority 1 makes this subscriber run before default-priority ones, and cancelling delivery
     * stops them from also showing the same error.
     */
    @Subscribe(priority = 1)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        // An empty or null title falls back to the generic alert string.
        showMessageOnUIThread(TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title, event.message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only onStart to onStop, so network errors raised while the activity
        // is hidden are not caught here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onUpdateAddress(AddressInfo addressInfo) {
        // Clears the stack, then restarts the courier step with the updated delivery address
        // written into the shared request.
        removeAllFagment();
        checkoutRequest.setDeliveryAddressId(addressInfo.getAddressID());
        pushFragment(CourierFragment.newInstance(checkoutRequest), Constants.TransitionType.NONE);
    }

    @Override
    public void onStartCheckPayment() {
        // For each booking update, the latest payment response is stored first. A payment status
        // of 7 with reactivation 0 shows the cancellation screen and keeps listening. Otherwise, a
        // booking status above 4 (for example 5) stops listening and shows the completion screen.
        socketManager.onSubscribeBooking(bookingId, bookingInfo -> {
            setPaymentServer = bookingInfo.getIndoSetPaymentResponse();
            if (bookingInfo.getIndoSetPaymentResponse() != null && bookingInfo.getIndoSetPaymentResponse().getStatusValue() == 7 && bookingInfo.getReactivateConsult() == 0) {
                pushFragment(BookingCancellation.newInstance(), Constants.TransitionType.NONE);
            } else {
                if (bookingInfo.getStatusValue() > 4) {
                    socketManager.unSubscription();
                    pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", bookingId), Constants.TransitionType.NONE);
                }
            }
        });
    }

    @Override
    public void onStopCheckReactive() {
        socketManager.unSubscription();
    }

    @Override
    public void onStopCheckPayment() {
        socketManager.unSubscription();
    }

    @Override
    public void onStartCheckReactive() {
        // A booking status above 4 ends listening and shows completion. Otherwise, reactivation 1
        // reopens payment detail and keeps listening, and reactivation 2 stops listening and
        // closes the activity.
        socketManager.onSubscribeBooking(bookingId, bookingInfo -> {
            setPaymentServer = bookingInfo.getIndoSetPaymentResponse();
            if (bookingInfo.getStatusValue() > 4) {
                socketManager.unSubscription();
                pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", bookingId), Constants.TransitionType.NONE);
            } else {
                if (bookingInfo.getReactivateConsult() == 1) {
                    pushFragment(PaymentDetail3rdFragment.newInstance(bookingInfo.getIndoSetPaymentResponse().getPaymentMethodCode()), Constants.TransitionType.NONE);
                } else if (bookingInfo.getReactivateConsult() == 2) {
                    socketManager.unSubscription();
                    // Only when started from the factories does the result carry the
                    // back_select_med flag and the booking id; otherwise the activity just
                    // finishes.
                    if (isFromMainActivity) {
                        Intent intent = new Intent();
                        intent.putExtra("back_select_med", true);
                        intent.putExtra("booking_id", bookingInfo.getBookingId());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onShowBack(boolean isShow) {
        // Visibility and isAllowBack change together, so the toolbar button and the hardware back
        // key always agree.
        int show = isShow ? View.VISIBLE : View.GONE;
        btnBack.setVisibility(show);
        isAllowBack = isShow;
    }

    @Override
    public void onFinish() {
        // Returns RESULT_OK with no data Intent.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public String getBookingId() {
        return bookingId;
    }

    @Override
    public SetPaymentServer getSetPaymentServer() {
        return setPaymentServer;
    }

    @Override
    public void checkShowBackMenu() {
        // Reapplies the current back rule to the toolbar button, for fragments that need to
        // restore it.
        onShowBack(isAllowBack);
    }
}
