/*
 * Runs the delivery address step. The arguments from one of the two newInstance factories set the
 * mode, onCreateView inflates the layout once and keeps it, and onResume loads the address list
 * from the server. Address loads, adds and default changes all return through callbackJson by
 * request id, where the list is refilled and selectAddressFromList picks the shown address, while
 * taps on list rows return through callBackPopup. A single Handler carries both the network
 * runnables and a one-second countdown tick, which only the checkout mode starts and which can end
 * the step with a time-up dialog. Next either pushes the time slot step or posts the address
 * change.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.AddressRecyclerViewAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogNewAddress;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delivery address step. In the checkout after a consultation the user picks one of their
 * delivery addresses (or adds one) while the purchase countdown runs, and Next goes on to the
 * delivery time slot step (DeliveryTimeScheduleFragment) with that address. Opened from delivery
 * tracking it changes the address of a booking already paid for.
 */
public class DeliveryScheduleFragment extends BaseFragment {
    /**
     * Argument key for the change-address mode; when absent it reads as false, which is the
     * checkout mode.
     */
    public static final String EXTRA_CHANGE_ADDRESS_ONLY = "EXTRA_CHANGE_ADDRESS_ONLY";

    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    @BindView(R.id.deliveryScheduleLayout)
    protected RelativeLayout deliveryScheduleLayout;
    @BindView(R.id.addressDetailLayout)
    protected RelativeLayout addressDetailLayout;
    @BindView(R.id.lblReceiptAddress)
    protected TextView lblReceiptAddress;
    @BindView(R.id.dropDownLayout)
    protected RelativeLayout dropDownLayout;
    @BindView(R.id.addressListLayout)
    protected LinearLayout addressListLayout;
    @BindView(R.id.addNewAddressLayout)
    protected RelativeLayout addNewAddressLayout;
    @BindView(R.id.deliveryTimeLayout)
    protected LinearLayout deliveryTimeLayout;
    @BindView(R.id.tv_delivery_content)
    protected TextView tvDeliveryContent;
    @BindView(R.id.lblNext)
    protected TextView lblNext;

    /**
     * The inflated layout, kept across onCreateView calls; its being null means setup has not run
     * yet.
     */
    private View thisView;
    private Context context;
    private Handler handler;
    /**
     * Both callbacks are set to this fragment itself in onCreateView and are handed to requests,
     * dialogs and the adapter, so their results arrive in callbackJson and callBackPopup.
     */
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    private String layerId;
    /**
     * Read with getInt, so it is 0 in the change-address mode, where the factory puts none; it is
     * only passed on to later steps.
     */
    private int collectionType;
    private String typeBooking;
    private BookingInfo bookingInfo;
    private boolean changeAddressOnly;
    /**
     * Promo code the user had entered on the order summary before coming back to change the
     * address; handed on so the summary can apply it again.
     */
    private String changeAddressDuringConfirm;

    /**
     * Shared with the adapter: callbackJson clears and refills this same list object and then
     * tells the adapter of the change.
     */
    private List<AddressInfo> addressInfoList = new ArrayList<>();
    /**
     * The address shown and sent on Next. It is null until the list loads or a row is chosen, and
     * while it is null Next asks the user to pick one.
     */
    private AddressInfo selectedAddress;
    /**
     * Ids of the addresses before one was added, so the new one can be picked once the list is
     * reloaded; null when nothing was added.
     */
    private Set<String> addressIdsBeforeAdding;
    private AddressRecyclerViewAdapter addressAdapter;
    private DialogNewAddress dialogNewAddress;
    /**
     * Kept so a second three-minute dialog is not stacked on one that is already showing, and so
     * the time-up branch can close it.
     */
    private DialogOK reminder3MinLeftDialog;

    /**
     * The last request of each kind is kept so that starting a new one cancels the previous one
     * first.
     */
    private ConnectionAsyncTask addressListAsyncTask;
    private ConnectionAsyncTask setDefaultAddressAsyncTask;

    /**
     * The checkout step after a consultation, for the medication of bookingInfo.
     */
    public static DeliveryScheduleFragment newInstance(String layerId, int collectionType, BookingInfo bookingInfo) {
        DeliveryScheduleFragment fragment = new DeliveryScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putInt("COLLECT_TYPE", collectionType);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putString("TYPE_BOOKING", getTypeBooking(bookingInfo));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changing only the delivery address of a booking being delivered.
     */
    public static DeliveryScheduleFragment newInstance(String layerId, BookingInfo bookingInfo) {
        DeliveryScheduleFragment fragment = new DeliveryScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        // No COLLECT_TYPE is put in this mode; the flag alone turns off the countdown and makes
        // Next post the change instead of pushing the next step.
        bundle.putBoolean(EXTRA_CHANGE_ADDRESS_ONLY, true);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putString("TYPE_BOOKING", getTypeBooking(bookingInfo));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The booking type as the order screens send it: "Myself" becomes "my_self", any other type
     * "a_child".
     */
    private static String getTypeBooking(BookingInfo bookingInfo) {
        // A null bookingInfo also gives "a_child".
        return bookingInfo != null && "Myself".equals(bookingInfo.getType()) ? "my_self" : "a_child";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment: the promo code event is posted while this
        // screen waits in the back stack under the order summary.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from the current activity each time a view is made and is used
        // later by dialogs, requests and preference reads.
        context = getActivity();
        setFragmentActivity(getActivity());
        // One handler for the fragment's life, so removeCallbacks reaches the ticks posted before
        // a view was recreated.
        if (handler == null) {
            handler = new Handler();
        }
        jsonCallback = this;
        popupCallback = this;

        // Inflated once and reused, so the chosen address is kept when coming back to this step.
        if (thisView == null) {
            // Inflated without a parent because the fragment framework attaches the returned view
            // to the current container, and a view can have only one parent; for the same reason a
            // kept view is detached from its old parent on later passes.
            thisView = inflater.inflate(R.layout.delivery_schedule, null);
            ButterKnife.bind(this, thisView);
            // The arguments are read before initUI, which depends on changeAddressOnly and
            // bookingInfo.
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Delivery Address");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view takes focus so that the key listener receives the Back key. Only ACTION_UP is
        // handled, so one press calls onBackPressed once rather than on both the down and the up
        // event.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        // Restarted on every view creation; the removeCallbacks inside keeps at most one tick
        // pending.
        changeCountDownTimer();
        return thisView;
    }

    /**
     * Missing argument keys leave null, 0 and false, which is the checkout mode with no booking.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = getArguments().getString("LAYER_NAME");
            collectionType = getArguments().getInt("COLLECT_TYPE");
            typeBooking = getArguments().getString("TYPE_BOOKING");
            changeAddressOnly = getArguments().getBoolean(EXTRA_CHANGE_ADDRESS_ONLY);
            bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        }
    }

    public void initUI() {
        // The adapter reports row taps through popupCallback; they arrive in callBackPopup as
        // POPUP_SET_DEFAULT_ADDRESS.
        addressAdapter = new AddressRecyclerViewAdapter(context, addressInfoList, popupCallback);
        RecyclerView rvAddress = thisView.findViewById(R.id.delivery_schedule_rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(context));
        rvAddress.setAdapter(addressAdapter);

        // The list and the countdown both start hidden: the list opens only by toggling, and the
        // countdown appears only once a tick finds time left.
        addressListLayout.setVisibility(View.GONE);
        countDownlayout.setVisibility(View.GONE);
        addressDetailLayout.setOnClickListener(this);
        dropDownLayout.setOnClickListener(this);
        addNewAddressLayout.setOnClickListener(this);
        lblNext.setOnClickListener(this);

        if (changeAddressOnly) {
            lblNext.setText(R.string.change_delivery_address);
            // The slot stays as booked; the address is all that changes here.
            if (bookingInfo != null && bookingInfo.getTimeSlotInfo() != null) {
                tvDeliveryContent.setText(getString(R.string.delivery_schedule_current_slot,
                        Utility.getTimeSlotTimeRange(bookingInfo.getTimeSlotInfo())));
            } else {
                // Without a booked slot there is nothing to show, so the whole time section is
                // hidden.
                deliveryTimeLayout.setVisibility(View.GONE);
            }
        } else {
            lblNext.setText(R.string.next);
            tvDeliveryContent.setText(R.string.delivery_schedule_content);
        }
        // Before the list has loaded, selectedAddress is normally null, so this shows the prompt
        // to pick an address.
        showSelectedAddress();
    }

    /**
     * The promo code of the order summary, kept when the user goes back to change the address.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeDeliveryAddressDuringConfirmEvent(ChangeDeliveryAddressDuringConfirmEvent event) {
        // The sticky copy is removed on receipt so that a subscriber registering later does not
        // get the same promo code again; a null promoCode clears any earlier one.
        EventBus.getDefault().removeStickyEvent(event);
        changeAddressDuringConfirm = event.promoCode != null ? event.promoCode.name : null;
    }

    // ---------------------------------------------------------------------------------------
    // Countdown of the purchase window (checkout only, Singapore only)
    // ---------------------------------------------------------------------------------------

    /**
     * Schedules one tick a second later. The tick reposts itself only while time is left, so a
     * finished window stops the countdown.
     */
    public void changeCountDownTimer() {
        // removeCallbacks before postDelayed keeps a single pending tick, whether this is called
        // from onCreateView or by a tick rescheduling itself.
        if (!changeAddressOnly && bookingInfo != null && MasterDataUtils.getInstance().isSingaporean()) {
            handler.removeCallbacks(countDownTimerRunnable);
            handler.postDelayed(countDownTimerRunnable, 1000);
        }
    }

    /**
     * Shows the time left to pay and, as on the other checkout steps, warns once at three minutes
     * and handles the end of the window once per booking (the flags are shared through the
     * preferences, so a warning already shown on another step is not shown again).
     */
    Runnable countDownTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling once the fragment is detached or the booking has no
            // consultation end date, so the countdown stays stopped until changeCountDownTimer is
            // called again.
            if (!isAdded() || bookingInfo == null || TextUtils.isEmpty(bookingInfo.getConsultEndDate())) {
                return;
            }
            long countDownTime = getRemainingSeconds();
            if (countDownTime > 0) {
                // Minutes and seconds are split from the remaining seconds; for example, 125
                // seconds gives 125 / 60 = 2 and 125 % 60 = 5, each passed through getTimeFormat
                // and joined by a colon.
                String displayMinuteSecond = String.format("%s:%s",
                        Utility.getTimeFormat("ss", String.valueOf(countDownTime / 60)),
                        Utility.getTimeFormat("ss", String.valueOf(countDownTime % 60)));
                lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + displayMinuteSecond);
                countDownlayout.setVisibility(View.VISIBLE);
                // Only this branch reschedules, so a finished window gets no further ticks.
                changeCountDownTimer();

                // At 180 seconds or less the per-booking key is stored before the dialog shows, so
                // later ticks under three minutes find the key and skip the warning.
                if (countDownTime <= 180L) {
                    String keyId = SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId());
                    if (keyId.equals("")) {
                        SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                        if (reminder3MinLeftDialog == null || !reminder3MinLeftDialog.isShowing()) {
                            reminder3MinLeftDialog = new DialogOK(context, getString(R.string.buy_medicine_title),
                                    getString(R.string.confirm_medication_time_remaining_prompt));
                            reminder3MinLeftDialog.show();
                        }
                    }
                }
            } else {
                // At time up the key is again stored first, so the dialog is shown once per
                // booking, and any open three-minute dialog is closed so it does not sit above the
                // time-up dialog.
                countDownlayout.setVisibility(View.GONE);
                String keyId = SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId());
                if (keyId.equals("")) {
                    SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                    if (reminder3MinLeftDialog != null && reminder3MinLeftDialog.isShowing()) {
                        reminder3MinLeftDialog.dismiss();
                    }
                    // Status 4 picks the after-consultation wording and any other status the rebuy
                    // wording. OK on this dialog comes back through popupCallback under
                    // POPUP_TIME_UP_BUYGING_MEDICINE1.
                    new DialogOK(context, getString(R.string.buy_medicine_timeup_title),
                            getString(bookingInfo.getStatusValue() == 4 ? R.string.confirm_medication_timeup_prompt
                                    : R.string.confirm_medication_rebuy_timeup_prompt),
                            popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
                } else {
                    // The end of the window was already announced (here or on another step), so
                    // it is handled as if that dialog's OK had been pressed.
                    callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                }
            }
        }
    };

    /**
     * Seconds left to pay. A booking right after its consultation (status 4) has until 15 minutes
     * after the consultation ended; a rebuy has the window its start-up countdown date gives.
     */
    private long getRemainingSeconds() {
        // Example: a consultation that ended at 10:00:00 has its deadline at 10:15:00. At 10:12:30
        // by getCurrentDateSG that leaves 150000 ms, or 150 seconds, already under the
        // three-minute mark. Past the deadline the negative difference is clamped to 0, which the
        // tick treats as time up.
        if (bookingInfo.getStatusValue() == 4) {
            Date endDate = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
            Calendar consultEndDate = Calendar.getInstance();
            consultEndDate.setTime(endDate);
            consultEndDate.add(Calendar.MINUTE, 15);
            long remainingMillis = consultEndDate.getTime().getTime() - Utility.getCurrentDateSG().getTime();
            return remainingMillis > 0 ? remainingMillis / 1000L : 0;
        }
        return getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
    }

    // ---------------------------------------------------------------------------------------
    // Addresses
    // ---------------------------------------------------------------------------------------

    Runnable runnableAddressList = new Runnable() {
        @Override
        public void run() {
            // The reply returns to callbackJson under ID_GET_ADDRESS_LIST, and the task is kept so
            // that the next load can cancel it.
            String url = String.format(APIConstants.API_GET_ADDRESS_LIST, "1", "50");
            addressListAsyncTask = new ConnectionAsyncTask(context, 0, url, null, jsonCallback, APIConstants.ID_GET_ADDRESS_LIST, true, 2);
        }
    };

    /**
     * Cancels a load that is still running and drops one not yet started before posting a fresh
     * one. Overlapping calls from onResume, after an add and after a default change therefore end
     * in a single load, whose result refills the list.
     */
    public void processGetAddressList() {
        if (addressListAsyncTask != null) {
            addressListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableAddressList);
        handler.post(runnableAddressList);
    }

    /**
     * Makes the chosen address the default, the way the address list rows are meant to act.
     */
    Runnable runnableSetDefaultAddress = new Runnable() {
        @Override
        public void run() {
            // If the choice was cleared before this post ran, nothing is sent.
            if (selectedAddress == null) return;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", selectedAddress.getAddressID());
                jsonObject.put("first_name", selectedAddress.getFirstName());
                jsonObject.put("last_name", selectedAddress.getLastName());
                jsonObject.put("phone", selectedAddress.getPhone());
                jsonObject.put("postal_code", selectedAddress.getPostalCode());
                jsonObject.put("address", selectedAddress.getAddress());
                jsonObject.put("floor_number", selectedAddress.getFloorNumber());
                // The other fields are copied from the chosen address, so the update carries that
                // address with is_default set to true.
                jsonObject.put("is_default", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply returns to callbackJson under ID_SET_DEFAULT_ADDRESS.
            setDefaultAddressAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_ADDRESS, jsonObject,
                    jsonCallback, APIConstants.ID_SET_DEFAULT_ADDRESS, true, 2);
        }
    };

    /**
     * Uses the same cancel-then-post pattern as processGetAddressList, so quick taps on several
     * rows keep only the latest update going.
     */
    public void processSetDefaultAddress() {
        if (setDefaultAddressAsyncTask != null) {
            setDefaultAddressAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableSetDefaultAddress);
        handler.post(runnableSetDefaultAddress);
    }

    /**
     * Keeps the current choice when it is still listed; otherwise a newly added address, then the
     * booking's own address (when changing it), then the default, then the first one.
     */
    private void selectAddressFromList() {
        // Worked order: with A (the default) and B listed and B chosen earlier, B stays. After C
        // is added, C is taken even though B was chosen, because the new-address check runs first.
        AddressInfo choice = null;
        if (addressIdsBeforeAdding != null) {
            for (AddressInfo addressInfo : addressInfoList) {
                // The first id missing from the snapshot is taken as the new address. The snapshot
                // is cleared either way, so it steers only one reload.
                if (!addressIdsBeforeAdding.contains(addressInfo.getAddressID())) {
                    choice = addressInfo;
                    break;
                }
            }
            addressIdsBeforeAdding = null;
        }
        if (choice == null && selectedAddress != null) {
            choice = findAddress(selectedAddress.getAddressID());
        }
        // Only in the change-address mode does the booking's current address come before the
        // default; in checkout the default comes next.
        if (choice == null && changeAddressOnly && bookingInfo != null && bookingInfo.getAddressInfo() != null) {
            choice = findAddress(bookingInfo.getAddressInfo().getAddressID());
        }
        if (choice == null) {
            for (AddressInfo addressInfo : addressInfoList) {
                if (addressInfo.isDefault()) {
                    choice = addressInfo;
                    break;
                }
            }
        }
        // An empty list leaves selectedAddress null, and Next then asks for an address.
        if (choice == null && !addressInfoList.isEmpty()) {
            choice = addressInfoList.get(0);
        }
        selectedAddress = choice;
        showSelectedAddress();
    }

    private AddressInfo findAddress(String addressId) {
        // A null id matches nothing, so the caller falls through to the next rule.
        if (addressId == null) {
            return null;
        }
        for (AddressInfo addressInfo : addressInfoList) {
            if (addressId.equals(addressInfo.getAddressID())) {
                return addressInfo;
            }
        }
        return null;
    }

    private void showSelectedAddress() {
        if (selectedAddress == null) {
            lblReceiptAddress.setText(R.string.select_delivery_address_prompt);
            return;
        }
        StringBuilder text = new StringBuilder();
        // With only a first name the trailing space is trimmed away; with neither name the name is
        // empty and no name line is written.
        String name = String.format("%s %s", nonNull(selectedAddress.getFirstName()), nonNull(selectedAddress.getLastName())).trim();
        if (!name.isEmpty()) {
            text.append(name).append("\n");
        }
        String address = nonNull(selectedAddress.getAddress());
        String floor = selectedAddress.getFloorNumber();
        String postalCode = nonNull(selectedAddress.getPostalCode());
        // For example, address "10 Main St", floor "#02-01" and postal code "123456" give "10 Main
        // St #02-01, 123456". With no postal code the comma is left out, and trim removes blanks
        // left by missing parts.
        text.append(String.format("%s %s%s", address, floor, postalCode.isEmpty() ? "" : ", " + postalCode).trim());
        if (!TextUtils.isEmpty(selectedAddress.getPhone())) {
            text.append("\n").append(selectedAddress.getPhone());
        }
        lblReceiptAddress.setText(text.toString());
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private void toggleAddressList() {
        // Closing always works, but the list opens only when addresses are loaded, so an empty
        // panel never appears.
        if (addressListLayout.getVisibility() == View.VISIBLE) {
            addressListLayout.setVisibility(View.GONE);
        } else if (!addressInfoList.isEmpty()) {
            addressListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNewAddressDialog() {
        // Any earlier dialog is dismissed first so that only one is open; callbackJson closes this
        // one when an add or update succeeds.
        if (dialogNewAddress != null) {
            dialogNewAddress.dismiss();
        }
        dialogNewAddress = new DialogNewAddress(context, popupCallback, jsonCallback, true, null, null);
        dialogNewAddress.show();
    }

    // ---------------------------------------------------------------------------------------
    // Next step
    // ---------------------------------------------------------------------------------------

    /**
     * Hands the chosen address on to the time slot step, which works out the cost and opens the
     * order summary.
     */
    private void goToDeliveryTimeSlot() {
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putInt("COLLECT_TYPE", collectionType);
        bundle.putString("TYPE_BOOKING", typeBooking);
        bundle.putSerializable("ADDRESS", selectedAddress);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        // BOOKING_ID and CARD are null when there is no booking.
        bundle.putString("BOOKING_ID", bookingInfo != null ? bookingInfo.getBookingId() : null);
        bundle.putSerializable("CARD", bookingInfo != null ? Utility.getCardInfo(bookingInfo) : null);
        // This is null unless the user came back from the order summary with a promo code.
        bundle.putString(DeliveryTimeScheduleFragment.EXTRA_CHANGE_ADDRESS_DURING_CONFIRM, changeAddressDuringConfirm);

        DeliveryTimeScheduleFragment fragment = new DeliveryTimeScheduleFragment();
        fragment.setArguments(bundle);
        pushFragment(layerId, fragment, layerId + " Delivery Time Slot", 0, true, false);
    }

    /**
     * Changing the address of a booking under delivery is POST Member/ChangeDeliveryAddress, with
     * the booking id and the delivery address id. On success the tracking screen below reloads
     * the booking when it shows again.
     */
    private void changeDeliveryAddress(String bookingId, String addressId) {
        // LoadingEvent(true) is posted on subscribe, and LoadingEvent(false) on both terminate and
        // unsubscribe, so the indicator is cleared however the stream ends.
        NetworkService.changeDeliveryAddress(bookingId, addressId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                    @Override
                    public void onNext(NetworkResponse<Boolean> response) {
                        // Only an explicit true in data counts as success: the dialog shows the
                        // server's message and the step is left. False or null data leaves the
                        // user here, and this method shows nothing.
                        if (response != null && Boolean.TRUE.equals(response.data)) {
                            new DialogOK(context, getString(R.string.delivery_updated), response.message).show();
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * Back to the booking home, as the other checkout steps do when the purchase window closes on
     * a booking whose medication has been reset.
     */
    private void backToBookingScreen() {
        // Fragment transactions are not allowed after the state has been saved, so the move is
        // skipped then. The current layer's stack is cleared first, then the booking layer's stack
        // after switching to it, and only then is its root shown.
        if (isAdded() && !isStateSaved() && !isDetached()) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the address line and the drop-down arrow open and close the list.
        if (id == dropDownLayout.getId() || id == addressDetailLayout.getId()) {
            toggleAddressList();
        } else if (id == addNewAddressLayout.getId()) {
            showNewAddressDialog();
        } else if (id == lblNext.getId()) {
            // The checks run in this order: an address must be chosen, then a connection must be
            // available, and only then does the mode decide what Next does.
            if (selectedAddress == null) {
                showMessage(getString(R.string.delivery_address), getString(R.string.select_delivery_address_prompt));
            } else if (!Utility.isConnectionAvailable(context)) {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            } else if (changeAddressOnly) {
                if (bookingInfo != null) {
                    changeDeliveryAddress(bookingInfo.getBookingId(), selectedAddress.getAddressID());
                }
            } else {
                goToDeliveryTimeSlot();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void callBackPopup(Object object, int popupId, int result, Object extra) {
        if (popupId == APIConstants.POPUP_SET_DEFAULT_ADDRESS) {
            // A row of the address list was tapped.
            selectedAddress = (AddressInfo) object;
            // The tapped address becomes the choice at once. If it is not already the default, it
            // is made the default on the server, and the reload that follows keeps it chosen
            // through selectAddressFromList.
            addressListLayout.setVisibility(View.GONE);
            showSelectedAddress();
            if (!selectedAddress.isDefault()) {
                processSetDefaultAddress();
            }
        } else if (popupId == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
            // isResetMedication decides where time up leads: back to the booking home, or on to
            // the order summary with nothing bought.
            if (bookingInfo.isResetMedication) {
                backToBookingScreen();
            } else {
                // Nothing is bought any more: the order goes on with the consultation alone, and
                // there is no way back to the delivery steps.
                bookingInfo.unselectAllMedsAndPackages();
                ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ALLOW_GO_BACK", false);
                bundle.putString("LAYER_NAME", layerId);
                bundle.putInt("COLLECT_TYPE", collectionType);
                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                bundle.putString("TYPE_BOOKING", typeBooking);
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putSerializable("ADDRESS", null);
                confirmOrderFragment.setArguments(bundle);
                pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details", 0, true, false);
            }
        } else {
            super.callBackPopup(object, popupId, result, extra);
        }
    }

    @Override
    public void callbackJson(Object object, int requestId, int status, View view) {
        if (requestId == APIConstants.ID_GET_ADDRESS_LIST) {
            // A StatusInfo here is an error reply, so the list and the choice stay as they were.
            if (object instanceof StatusInfo) {
                showMessage(getString(R.string.alert), ((StatusInfo) object).getMessage());
            } else {
                // A null result is read as an empty list. The same list object is refilled so the
                // adapter's reference stays valid, and the choice is made only after the adapter
                // has the new rows.
                addressInfoList.clear();
                if (object != null) {
                    addressInfoList.addAll((List<AddressInfo>) object);
                }
                addressAdapter.setAddressInfos(addressInfoList);
                addressAdapter.notifyDataSetChanged();
                selectAddressFromList();
                // The panel is closed when nothing is left to show, the same rule
                // toggleAddressList keeps.
                if (addressInfoList.isEmpty()) {
                    addressListLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestId == APIConstants.ID_ADD_ADDRESS || requestId == APIConstants.ID_UPDATE_ADDRESS) {
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                // Error code 0 means success: the dialog closes and the list is loaded again.
                if (statusInfo.getErrorCode() == 0) {
                    if (dialogNewAddress != null) {
                        dialogNewAddress.dismiss();
                        dialogNewAddress = null;
                    }
                    if (requestId == APIConstants.ID_ADD_ADDRESS) {
                        // The address just added becomes the choice once the list is back.
                        addressIdsBeforeAdding = new HashSet<>();
                        for (AddressInfo addressInfo : addressInfoList) {
                            addressIdsBeforeAdding.add(addressInfo.getAddressID());
                        }
                    }
                    processGetAddressList();
                } else {
                    showMessage(getString(R.string.delivery_address), statusInfo.getMessage());
                }
            }
        } else if (requestId == APIConstants.ID_SET_DEFAULT_ADDRESS) {
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // The default flag moved, so the list is read again; the choice stays.
                    processGetAddressList();
                } else {
                    showMessage(getString(R.string.delivery_address), statusInfo.getMessage());
                }
            }
        } else {
            super.callbackJson(object, requestId, status, view);
        }
    }

    @Override
    public void jsonError(String error, int requestId) {
        super.jsonError(error, requestId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this step shows the address title and hides the tabs.
        setMenuVisibility(true, 5, getString(R.string.delivery_address), 0);
        setTabVisibility(false);
        // The list is loaded on every resume, so addresses changed while the user was away are
        // read afresh.
        if (Utility.isConnectionAvailable(context)) {
            processGetAddressList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onDestroy() {
        // All three runnables share this handler, so removing them here stops ticks and pending
        // requests once the fragment is gone. The handler is null if no view was ever created.
        if (handler != null) {
            handler.removeCallbacks(countDownTimerRunnable);
            handler.removeCallbacks(runnableAddressList);
            handler.removeCallbacks(runnableSetDefaultAddress);
        }
        if (dialogNewAddress != null) {
            dialogNewAddress.dismiss();
            dialogNewAddress = null;
        }
        // Pairs with the registration in onCreate, which lasted for the whole life of the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
