/*
 * Lets the user choose a medicine delivery time slot or express delivery, prices the order on the
 * server, and then pushes a confirm-order page. onCreateView reads the arguments and starts a
 * one-second countdown on a shared Handler. onResume fetches the addresses and time slots, and
 * callbackJson sorts the slot list and renders it through setTimeSlot as clickable rows.
 * Confirming a chosen slot in a dialog either starts a cost request (booking or refill) or, in
 * change-slot-only mode, calls the change-time-slot service and goes back. Every request is a
 * Runnable posted on the handler that first cancels its previous task, and each reply returns to
 * callbackJson under its request id.
 */
package com.project.WhiteCoat.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.Info;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TimeSlotInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as its own JSON and popup callback. onCreateView assigns this to jsonCallback
 * and popupCallback, so every request and dialog it creates reports back to callbackJson or
 * callBackPopup.
 */
public class DeliveryTimeScheduleFragment extends BaseFragment {
    /**
     * Container that setTimeSlot empties and refills with the express card, the day headers and
     * the slot rows.
     */
    @BindView(R.id.deliveryTimeLayout)
    protected LinearLayout deliveryTimeLayout;
    @BindView(R.id.deliveryTimeslotLayout)
    protected LinearLayout deliveryTimeslotLayout;
    @BindView(R.id.deliveryTimeScheduleLayout)
    protected LinearLayout deliveryTimeScheduleLayout;
    /**
     * Countdown bar that the tick shows while time remains and the fragment is not in
     * change-slot-only mode; its visibility later decides ALLOW_GO_BACK on the confirm page.
     */
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    /**
     * Review button: its click opens the slot confirmation dialog, and initUI relabels it in
     * change-slot-only mode.
     */
    @BindView(R.id.lblReviewOrder)
    protected TextView lblReviewOrder;
    /**
     * Inflated once and kept, so that onCreateView can reattach the same view, with its bound
     * fields and rows, when the view is recreated.
     */
    private View thisView;
    /**
     * Main-thread handler shared by the countdown ticks and every request Runnable, so they all
     * run in posting order on one queue.
     */
    private Handler handler;
    private Context context;
    private BookingInfo bookingInfo;
    /**
     * Navigation layer name, passed on to every pushed fragment and used in its page title.
     */
    private String layerId;
    /**
     * Read from COLLECT_TYPE, then set to 2 for standard delivery and 3 for express; a value of 3
     * makes both delivery cost requests leave out the slot id.
     */
    private int collectionType;
    /**
     * Refill data. When it is non-null, booking info is not read from the arguments and
     * getPrescriptionResult builds medications from its medicine list.
     */
    private Info info;
    private CardInfo cardInfo;
    private String bookingID;
    private String typeBooking;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    private ConnectionAsyncTask pharmacyListAsyncTask;
    private ConnectionAsyncTask addressListAsynTask;
    private ConnectionAsyncTask timeSlotAsyncTask;
    /**
     * Sent as delivery_type and switched to deliver, express or self_collect just before the
     * matching cost request is posted.
     */
    private String deliveryType = "self_collect";
    private ConnectionAsyncTask refillMedicinecalculationAsyncTask;
    private ConnectionAsyncTask calculationAsyncTask;
    private ConnectionAsyncTask calculationViaSelfCollectAsyncTask;

    /**
     * Address from the ADDRESS argument, sent as delivery_address_id and attached to the priced
     * booking or refill result.
     */
    private AddressInfo deliveryAddress;
    /**
     * First pharmacy from the pharmacy-list reply, sent as pharmacy_id in the self-collect cost
     * request.
     */
    private AddressInfo whiteCoatAddress;
    /**
     * Slots from the time-slot reply, sorted in place; selectedIndexTimeSlot indexes into this
     * sorted order.
     */
    private List<TimeSlotInfo> timeSlotInfoList;
    /**
     * A value of -1 means no slot is chosen: no delivery_timeslot_id is sent and no slot is set on
     * the priced result.
     */
    private int selectedIndexTimeSlot = -1;
    /**
     * Last tracked dialog; it is dismissed before a new one is shown, so at most one tracked
     * dialog is open at a time.
     */
    private Dialog currentShowingDialog;
    public static final String EXTRA_CHANGE_TIME_SLOT_ONLY = "EXTRA_CHANGE_TIME_SLOT_ONLY";
    /**
     * True when the fragment is built by newInstance. It hides the countdown label and the express
     * card, relabels the button, and makes confirmation call the change service instead of a cost
     * request.
     */
    private boolean changeTimeSlotOnly;
    /**
     * Set only by tapping a row. Preselection from timeSlotId moves the highlight but leaves this
     * null, so the user must still tap a row before onClick accepts it.
     */
    private TimeSlotInfo selectedTimeSlot;
    /**
     * Id of the booking's current slot, used to preselect its row in change-slot-only mode.
     */
    private String timeSlotId;
    /**
     * Three-minute reminder dialog, kept so the tick can avoid stacking a second copy and can
     * dismiss it when time is up.
     */
    private DialogOK reminder3MinLeftDialog;
    private DialogOK dialogBookingNotFound;
    public static final String EXTRA_CHANGE_ADDRESS_DURING_CONFIRM = "EXTRA_CHANGE_ADDRESS_DURING_CONFIRM";
    public static final String EXTRA_SELECTED_TIME_SLOT_ID = "EXTRA_SELECTED_TIME_SLOT_ID";
    /**
     * Passed unchanged to every ConfirmOrderFragment this screen pushes.
     */
    private String changeAddressDuringConfirm;

    /**
     * One countdown tick: it works out the seconds left, updates the label, shows the three-minute
     * reminder once and, when time runs out, shows the time-up dialog once. It re-posts itself
     * through changeCountDownTimer only while time remains and the fragment is not in
     * change-slot-only mode, so in every other case ticking stops after this run.
     */
    Runnable countDownTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a booking, or with an empty consult end date, the tick does nothing and
            // schedules no further tick.
            if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals("")) {
                // A status value of 4 counts down to 15 minutes after the consult end; any other
                // status counts down from the date given by Utility.getStartupCountDownDate.
                if (bookingInfo.getStatusValue() == 4) {
                    Date endDate = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
                    Calendar consultEndDate = Calendar.getInstance();
                    consultEndDate.setTime(endDate);
                    // Example: consult end 10:00:00 gives a deadline of 10:15:00; at 10:12:30 that
                    // leaves 150 s, so minute 2 and second 30 are passed to Utility.getTimeFormat
                    // for the label.
                    consultEndDate.add(Calendar.MINUTE, 15);
                    Date gmtDate = consultEndDate.getTime();
                    Date currentSingaporeDate = Utility.getCurrentDateSG();
                    long endSGTime = gmtDate.getTime();
                    long currentSGTime = currentSingaporeDate.getTime();
                    if (endSGTime > currentSGTime) {
                        // van trong thoi gian cho thanh toan
                        long countDownTime = (endSGTime - currentSGTime) / 1000L;
                        long countDownMinute = countDownTime / 60;
                        long countDownSecond = countDownTime % 60;

                        // Update UI of lblCountDownTime
                        String displayHourMinuteSecond = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(countDownMinute)),
                                Utility.getTimeFormat("ss", String.valueOf(countDownSecond)));
                        // In change-slot-only mode the label stays hidden and no next tick is
                        // posted, so only the single tick from onCreateView runs.
                        if (!changeTimeSlotOnly) {
                            lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + displayHourMinuteSecond);
                            countDownlayout.setVisibility(View.VISIBLE);
                            changeCountDownTimer();
                        }

                        // At 180 s or less, the reminder appears once per booking. The preference
                        // key 3MIN_ALERT_ plus the booking id is written before the dialog is
                        // shown, so later ticks and later visits to this screen skip it.
                        if (countDownTime <= 180L) {
                            String keyId = SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId());
                            if (keyId.equals("")) {
                                SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                                // Clears any other tracked dialog so the reminder is the one
                                // visible, then records the reminder as the tracked dialog.
                                dismissCurrentShowingDialog();
                                if (reminder3MinLeftDialog == null || !reminder3MinLeftDialog.isShowing()) {
                                    reminder3MinLeftDialog = new DialogOK(context, context.getString(R.string.buy_medicine_title), context.getString(R.string.confirm_medication_time_remaining_prompt));
                                    reminder3MinLeftDialog.show();
                                    currentShowingDialog = reminder3MinLeftDialog;
                                }
                            }
                        }
                    } else {
                        // het thoi gian cho thanh toan
                        dismissCurrentShowingDialog();
                        // Past the deadline the bar hides. The time-up dialog appears only the
                        // first time, keyed by TIME_UP_BUY_MEDICINE plus the booking id; on later
                        // visits the OK handling runs straight away.
                        countDownlayout.setVisibility(View.GONE);

                        String keyId = SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId());
                        if (keyId.equals("")) {
                            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                            dismissCurrentShowingDialog();
                            if (reminder3MinLeftDialog != null && reminder3MinLeftDialog.isShowing()) {
                                reminder3MinLeftDialog.dismiss();
                            }

                            // Its OK comes back to callBackPopup with the
                            // POPUP_TIME_UP_BUYGING_MEDICINE1 tag, the same handling that the else
                            // branch calls directly.
                            new DialogOK(context, context.getString(R.string.buy_medicine_timeup_title)
                                    , getString(R.string.confirm_medication_timeup_prompt), popupCallback,
                                    APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
                        } else {
                            callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                        }
                    }
                } else {
                    // getCountDownMin's value is split below into minutes and seconds by dividing
                    // by 60, so it is treated as seconds left; zero or less means time is up.
                    long countDownTime = getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
                    if (countDownTime > 0) {
                        long countDownMinute = countDownTime / 60;
                        long countDownSecond = countDownTime % 60;

                        // Update UI of lblCountDownTime
                        String displayHourMinuteSecond = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(countDownMinute)),
                                Utility.getTimeFormat("ss", String.valueOf(countDownSecond)));
                        if (!changeTimeSlotOnly) {
                            lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + displayHourMinuteSecond);
                            countDownlayout.setVisibility(View.VISIBLE);
                            changeCountDownTimer();
                        }

                        if (countDownTime <= 180L) {
                            String keyId = SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId());
                            if (keyId.equals("")) {
                                SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                                // Unlike the status-4 path, this reminder goes through showMessage
                                // and is not recorded in currentShowingDialog.
                                showMessage(context.getString(R.string.buy_medicine_title), context.getString(R.string.confirm_medication_time_remaining_prompt));
                            }
                        }
                    } else {
                        // het thoi gian cho thanh toan
                        countDownlayout.setVisibility(View.GONE);

                        String keyId = SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId());
                        if (keyId.equals("")) {
                            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                            dismissCurrentShowingDialog();
                            // Same time-up flow as the status-4 path, but with the rebuy prompt
                            // text.
                            new DialogOK(context, context.getString(R.string.buy_medicine_timeup_title)
                                    , getString(R.string.confirm_medication_rebuy_timeup_prompt), popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
                        } else {
                            callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Requests the pharmacy list with three empty format arguments; the reply returns to
     * callbackJson as request id 10002.
     */
    Runnable runnablePharmacyList = new Runnable() {
        @Override
        public void run() {
            String url = String.format(APIConstants.API_PHARMACY, "", "", "");
            pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0, url, null, jsonCallback, 10002, true, 2);
        }
    };

    /**
     * Cancels a running pharmacy task and replaces any pending post, so only the latest request
     * runs.
     */
    public void processPharmacyList() {
        if (pharmacyListAsyncTask != null) {
            pharmacyListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
    }

    /**
     * For status value 4, deselects every prescription and starts the pharmacy lookup, whose reply
     * triggers a self-collect cost request; for any other status, pops all fragments.
     */
    public void processTimeup() {
        if (bookingInfo.getStatusValue() == 4) {
            if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                // deselect all prescription
                int prescriptionSize = bookingInfo.getPrescriptionInfos().size();
                for (int i = 0; i < prescriptionSize; i++) {
                    PrescriptionInfo prescriptionInfo = bookingInfo.getPrescriptionInfos().get(i);
                    prescriptionInfo.setSelected(false);
                }
            }

            processPharmacyList();
        } else {
            popupAllFragments();
        }
    }

    /**
     * Builds arguments for change-slot-only mode: the booking, its current slot id (null when the
     * booking has no slot) and the booking type mapped to my_self or a_child. getType is called on
     * the booking outside the null check, so bookingInfo must not be null.
     */
    public static DeliveryTimeScheduleFragment newInstance(String layerId, BookingInfo bookingInfo) {
        DeliveryTimeScheduleFragment deliveryTimeScheduleFragment = new DeliveryTimeScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putBoolean(EXTRA_CHANGE_TIME_SLOT_ONLY, true);
        String timeslotId = null;
        if (bookingInfo != null) {
            TimeSlotInfo timeSlotInfo = bookingInfo.getTimeSlotInfo();
            if (timeSlotInfo != null) {
                timeslotId = timeSlotInfo.getId();
            }
        }
        bundle.putString(EXTRA_SELECTED_TIME_SLOT_ID, timeslotId);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        // Any type other than Myself maps to a_child.
        bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
        deliveryTimeScheduleFragment.setArguments(bundle);
        return deliveryTimeScheduleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // The handler is created once and reused when the view is recreated, so Runnables posted
        // earlier stay on the same queue and removeCallbacks can still reach them.
        if (handler == null) {
            handler = new Handler();
        }
        jsonCallback = this;
        popupCallback = this;

        // On first creation, reads the arguments, wires the button and logs the screen. Later
        // calls reuse the view after detaching it from its old parent, because a view cannot be
        // added to a second parent.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.delivery_time_schedule, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Delivery Time Slot");
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // Back is consumed on key-up only, so one press triggers onBackPressed once rather than on
        // both down and up.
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

        // Schedules the first tick; later ticks are scheduled by the tick itself.
        changeCountDownTimer();
        return thisView;
    }

    /**
     * Schedules one countdown tick a second later, only for Singaporean users, so users of other
     * markets never see the countdown or its dialogs. Each call replaces any pending post;
     * removeCallbacks in onDestroy clears it.
     */
    public void changeCountDownTimer() {
        if (MasterDataUtils.getInstance().isSingaporean()) {
            handler.removeCallbacks(countDownTimerRunnable);
            handler.postDelayed(countDownTimerRunnable, 1000);
        }
    }

    /**
     * Copies the arguments into fields. Booking info and booking id are read only when no refill
     * Info was passed, which keeps the refill and booking flows apart.
     */
    public void DataFromPreviousPage() {
        if (this.getArguments() != null) {
            layerId = (String) this.getArguments().get("LAYER_NAME");
            // getInt returns 0 when COLLECT_TYPE is absent, as it is for arguments built by
            // newInstance.
            collectionType = this.getArguments().getInt("COLLECT_TYPE");
            typeBooking = this.getArguments().getString("TYPE_BOOKING");
            info = (Info) this.getArguments().get("MEDICINE_INFOS");
            changeTimeSlotOnly = this.getArguments().getBoolean(EXTRA_CHANGE_TIME_SLOT_ONLY);
            changeAddressDuringConfirm = this.getArguments().getString(EXTRA_CHANGE_ADDRESS_DURING_CONFIRM);
            timeSlotId = this.getArguments().getString(EXTRA_SELECTED_TIME_SLOT_ID);

            // A failed cast of CARD is swallowed, and cardInfo stays null.
            try {
                cardInfo = (CardInfo) this.getArguments().getSerializable("CARD");
            } catch (Exception e) {

            }

            deliveryAddress = (AddressInfo) this.getArguments().get("ADDRESS");
            if (info == null) {
                bookingInfo = (BookingInfo) this.getArguments().get("BOOKING_INFO");
                bookingID = (String) this.getArguments().get("BOOKING_ID");

                // collapse all prescription details
                if (bookingInfo != null && bookingInfo.getPrescriptionInfos() != null) {
                    int prescriptionSize = bookingInfo.getPrescriptionInfos().size();
                    for (int i = 0; i < prescriptionSize; i++) {
                        PrescriptionInfo prescriptionInfo = bookingInfo.getPrescriptionInfos().get(i);
                        prescriptionInfo.setShowDetail(false);
                    }
                }
            }
        }
    }

    public void initUI() {
        lblReviewOrder.setOnClickListener(this);
        if (changeTimeSlotOnly) {
            lblReviewOrder.setText(R.string.change_delivery_time_slot);
        }
    }

    /**
     * Fetches page 1 of the address list at 50 per page; the reply is delivered under
     * ID_GET_ADDRESS_LIST.
     */
    Runnable runnableAddressList = new Runnable() {
        @Override
        public void run() {
            String url = String.format(APIConstants.API_GET_ADDRESS_LIST, "1", "50");
            addressListAsynTask = new ConnectionAsyncTask(context, 0, url, null, jsonCallback, APIConstants.ID_GET_ADDRESS_LIST, true, 2);
        }
    };

    /**
     * Cancels a running address task and replaces any pending post before posting again.
     */
    public void processGetAddressList() {
        if (addressListAsynTask != null) {
            addressListAsynTask.cancel(true);
        }
        handler.removeCallbacks(runnableAddressList);
        handler.post(runnableAddressList);
    }

    /**
     * The reply arrives at callbackJson under ID_TIME_SLOTS, either as a slot list or as a
     * StatusInfo carrying an error message.
     */
    Runnable runnableTimeSlot = new Runnable() {
        @Override
        public void run() {
            String url = String.format(APIConstants.API_TIME_SLOTS);
            timeSlotAsyncTask = new ConnectionAsyncTask(context, 0, url, null, jsonCallback, APIConstants.ID_TIME_SLOTS, true, 2);
        }
    };

    /**
     * Cancels a running slot task so an older reply cannot overwrite a newer list.
     */
    public void processTimeSlot() {
        if (timeSlotAsyncTask != null) {
            timeSlotAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableTimeSlot);
        handler.post(runnableTimeSlot);
    }

    /**
     * Builds the plain text label used for the Today and Next day section headers; paddingTop
     * separates the second header from the rows above it. The font is loaded from assets on every
     * call.
     */
    public View getHeaderTimeSlot(String title, int paddingTop) {

        TextView lblTitle = new TextView(context);
        lblTitle.setPadding(0, paddingTop, 0, 0);
        Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.otf");
        lblTitle.setTextColor(getResources().getColor(R.color.gray3));
        lblTitle.setTextSize(14);
        lblTitle.setTypeface(tfRegular);
        lblTitle.setText(title);

        return lblTitle;
    }

    /**
     * Inflates one slot row, or reuses the given view, and shows the slot's time range. The row
     * gets the red border and tick when its position equals selectedIndexTimeSlot. A null slot
     * leaves the row unfilled and with no click handler.
     */
    public View getDeliveryTimeSlot(final int position, View view, final TimeSlotInfo timeSlotInfo) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.delivery_time_info, null);
        }
        final TextView lblTimeSlot = (TextView) view.findViewById(R.id.lblTimeSlot);
        final RelativeLayout borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
        final RelativeLayout tickLayout = (RelativeLayout) view.findViewById(R.id.tickLayout);
        ImageView imgTick = (ImageView) view.findViewById(R.id.imgTick);
        if (timeSlotInfo != null) {
            lblTimeSlot.setText(Utility.getTimeSlotTimeRange(timeSlotInfo));

            if (selectedIndexTimeSlot == position) {
                imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
            } else {
                imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
            }
            // A tap stores the position and the slot, then setTimeSlot rebuilds every row so the
            // highlight moves to the tapped one.
            borderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndexTimeSlot = position;
                    selectedTimeSlot = timeSlotInfo;
                    setTimeSlot();
                }
            });
        }
        return view;
    }

    @Override
    public void callBackPopup(Object object, int tagPopUp, int result, Object object2) {
        if (tagPopUp == APIConstants.POPUP_BOOKING_NOT_FOUND) {
            // nothing to do
        } else if (tagPopUp == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2) {
            popupAllFragmentsExceptFirst();
        } else if (tagPopUp == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
            // If the booking's isResetMedication flag is set, returns to the booking layer.
            // Otherwise it clears every selected med and package and pushes a confirm page with no
            // address that does not allow going back.
            if (bookingInfo.isResetMedication) {
                backToBookingScreen();
            } else {
                bookingInfo.unselectAllMedsAndPackages();
                ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ALLOW_GO_BACK", false);
                bundle.putString("LAYER_NAME", layerId);
                bundle.putInt("COLLECT_TYPE", collectionType);
                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putSerializable("ADDRESS", null);
                bundle.putString(EXTRA_CHANGE_ADDRESS_DURING_CONFIRM, changeAddressDuringConfirm);
                confirmOrderFragment.setArguments(bundle);
                pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details",
                        0, true, false);
            }
        } else if (tagPopUp == APIConstants.POPUP_DELIVERY_TIME_SLOT && result == 0) {
            // Without a connection no request is made, and the no-internet message is shown
            // instead.
            if (Utility.isConnectionAvailable(context)) {
                if (!changeTimeSlotOnly) {
                    // Standard delivery: type deliver and collection type 2, so the chosen slot id
                    // is sent. A booking uses the booking cost request; without one, the refill
                    // request is used.
                    deliveryType = "deliver";
                    collectionType = 2;
                    if (bookingInfo != null) {
                        processCalculationCost();
                    } else {
                        processRefillCalculationCost();
                    }
                } else {
                    // Logs the slot edit with the current delivery status and the old and new slot
                    // ranges before calling the change service.
                    TrackingService.logAnalytics(
                            "042",
                            new EventProperty()
                                    .put("Edited Delivery Time Slot", true)
                                    .put("Current Delivery Status", bookingInfo.getDeliveryStatusDisplay())
                                    .put("Current Delivery Time Slot", Utility.getTimeSlotTimeRange(bookingInfo.getTimeSlotInfo()))
                                    .put("New Delivery Time Slot", Utility.getTimeSlotTimeRange(selectedTimeSlot))
                                    .merge(TrackingUtils.getTrackingDataFromBooking(bookingInfo))
                    );
                    // selectedTimeSlot is non-null here, because onClick opens this dialog only
                    // after a row has been tapped.
                    NetworkService.changeDeliveryTimeSlot(bookingInfo.getBookingId(), selectedTimeSlot.getId())
                            .doOnSubscribe(() -> {
                                EventBus.getDefault().post(new LoadingEvent(true));
                            }).doOnTerminate(() -> {
                        EventBus.getDefault().post(new LoadingEvent(false));
                    }).doOnUnsubscribe(() -> {
                        EventBus.getDefault().post(new LoadingEvent(false));
                    }).subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                        @Override
                        public void onNext(NetworkResponse<Boolean> response) {
                            // Only a true data flag shows the delivery-updated dialog with the
                            // server message; the screen goes back in every case that reaches
                            // onNext.
                            if (response != null && response.data == true) {
                                dismissCurrentShowingDialog();
                                DialogOK dialog = new DialogOK(context, getString(R.string.delivery_updated), response.message);
                                dialog.show();
                                currentShowingDialog = dialog;
                            }
                            onBackPressed();
                        }
                    });
                }
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.callBackPopup(object, tagPopUp, result, object2);
        }
    }

    /**
     * Runs only while the fragment is attached and its state is not saved, so no navigation change
     * is attempted after that. It pops the current layer, switches to LAYER_BOOKING, pops that
     * layer too and then shows it.
     */
    private void backToBookingScreen() {
        if (isAdded() && !isStateSaved() && !isDetached()) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }
    }

    @Override
    public void jsonError(String jsonString, int id) {
        super.jsonError(jsonString, id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (lblReviewOrder.getId() == id) {
            if (selectedTimeSlot != null) {
                dismissCurrentShowingDialog();
                DialogOKCancel dialogOKCancel = new DialogOKCancel(context, context.getString(R.string.deliver_time_slot)
                        , getString(R.string.confirm_delivery_timeslot_prompt), popupCallback,
                        APIConstants.POPUP_DELIVERY_TIME_SLOT);
                dialogOKCancel.show();
                currentShowingDialog = dialogOKCancel;
            } else {
                showMessage(getString(R.string.deliver_time_slot), getString(R.string.choose_timeslot_prompt));
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Cancels a running refill cost task and replaces any pending post before posting again.
     */
    public void processRefillCalculationCost() {
        if (refillMedicinecalculationAsyncTask != null) {
            refillMedicinecalculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableRefillMedicineCalcuation);
        handler.post(runnableRefillMedicineCalcuation);
    }

    /**
     * Builds the refill cost request from getPrescriptionResult, the delivery type, the address id
     * and, except for express, the chosen slot id; the reply returns under
     * ID_REFILL_CALCULATION_COST.
     */
    Runnable runnableRefillMedicineCalcuation = new Runnable() {
        @Override
        public void run() {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("medications", getPrescriptionResult());
                params.put("delivery_type", deliveryType);
                // deliveryAddress must be non-null here. Only JSONException is caught, and after
                // it the request is still sent with whatever params were filled.
                params.put("delivery_address_id", deliveryAddress.getAddressID());

                // express delivery has no time slot
                if (collectionType != 3) {
                    // With no slot chosen, the key is left out rather than sent empty.
                    if (selectedIndexTimeSlot != -1) {
                        params.put("delivery_timeslot_id", timeSlotInfoList.get(selectedIndexTimeSlot).getId());
                    }
                }
            } catch (JSONException e) {
            }
            refillMedicinecalculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_REFILL_CALCULATION_COST, params, jsonCallback, APIConstants.ID_REFILL_CALCULATION_COST, true, 2);
        }
    };

    public void processCalculationCost() {
        if (calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCost);
        handler.post(runnableCalculationCost);
    }

    /**
     * Booking cost request: booking id, selected meds and packages, delivery type, address id, the
     * slot id (except for express) and the first payment card's id when the booking has any. Any
     * exception is printed and the request is still sent; the reply returns as request id 10003.
     */
    Runnable runnableCalculationCost = new Runnable() {
        @Override
        public void run() {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("booking_id", bookingInfo.getBookingId());
                params.put("medications", bookingInfo.getSelectedMedsAndPackages());
                params.put("delivery_type", deliveryType);
                params.put("delivery_address_id", deliveryAddress.getAddressID());

                // express delivery has no time slot
                if (collectionType != 3) {
                    if (selectedIndexTimeSlot != -1) {
                        params.put("delivery_timeslot_id", timeSlotInfoList.get(selectedIndexTimeSlot).getId());
                    }
                }
                // Only the first payment entry's card is sent.
                if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0) {
                    params.put("card_id", bookingInfo.getPaymentInfoList().get(0).getCardInfo().getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            calculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CALCULATION_COST, params, jsonCallback, 10003, true,
                    2);
        }
    };

    /**
     * Builds the medications array. It uses the booking's prescriptions, each as id plus selected
     * flag, or else the refill Info's medicines, each as id plus booking id, skipping null
     * entries. It returns null when neither list has entries. An exception stops the loop and
     * returns what was built so far, which may still be null.
     */
    public JSONArray getPrescriptionResult() {
        JSONArray prescriptionIds = null;
        try {
            if (bookingInfo != null && bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                int prescriptionSize = bookingInfo.getPrescriptionInfos().size();
                for (int i = 0; i < prescriptionSize; i++) {
                    PrescriptionInfo prescriptionInfo = bookingInfo.getPrescriptionInfos().get(i);
                    if (prescriptionInfo != null) {
                        if (prescriptionIds == null)
                            prescriptionIds = new JSONArray();

                        JSONObject object = new JSONObject();
                        // Indonesian users send the third-party product id instead of the
                        // prescription id.
                        object.put("id", MasterDataUtils.getInstance().isIndonesianUser() ? prescriptionInfo.thirdPartyProductId : prescriptionInfo.getId());
                        object.put("selected", prescriptionInfo.isSelected());
                        prescriptionIds.put(object);
                    }
                }
            } else if (info != null && info.getMedicineInfoList() != null && info.getMedicineInfoList().size() > 0) {
                List<MedicineInfo> medicineInfoList = info.getMedicineInfoList();
                int prescriptionSize = medicineInfoList.size();
                for (int i = 0; i < prescriptionSize; i++) {
                    MedicineInfo medicineInfo = medicineInfoList.get(i);
                    if (medicineInfo != null) {
                        if (prescriptionIds == null)
                            prescriptionIds = new JSONArray();

                        JSONObject object = new JSONObject();
                        object.put("id", medicineInfo.getId());
                        object.put("booking_id", medicineInfo.getBookingID());
                        prescriptionIds.put(object);
                    }
                }
            }
        } catch (Exception e) {
        }
        return prescriptionIds;
    }

    /**
     * Dismisses the tracked dialog and removes the pending tick, so no countdown runs against the
     * views after destruction.
     */
    @Override
    public void onDestroy() {
        dismissCurrentShowingDialog();
        handler.removeCallbacks(countDownTimerRunnable);
        super.onDestroy();
    }

    /**
     * Each resume fetches the addresses again (only when online) and the time slots, so coming
     * back from another page refreshes both. The slot request is posted even when offline.
     */
    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.deliver_time_slot), 0);
        setTabVisibility(false);
        if (Utility.isConnectionAvailable(context)) {
            processGetAddressList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        processTimeSlot();
    }

    /**
     * Rebuilds the list from scratch: the express card, a Today header, then at most six rows,
     * with a single Next day header before the first row whose getDurationCurrent is negative.
     * Example: with eight slots where the fourth is the first negative one, the list shows
     * express, Today, three rows, Next day, then three rows. Nothing happens while the fragment is
     * not added.
     */
    public void setTimeSlot() {
        if (isAdded()) {
            deliveryTimeLayout.setVisibility(View.VISIBLE);
            deliveryTimeLayout.removeAllViews();

            // The express card is left out in change-slot-only mode.
            if (!changeTimeSlotOnly) {
                deliveryTimeLayout.addView(getDeliveryExpressTimeSlot());
            }

            if (timeSlotInfoList != null && timeSlotInfoList.size() > 0) {
                boolean tomorrowDay = false;
                // Caps the list at six rows; with six or fewer slots, all of them are shown.
                int MAX_TIME_SLOT = 6;
                int timeSlotSize = timeSlotInfoList.size();
                if (timeSlotSize <= MAX_TIME_SLOT) {
                    MAX_TIME_SLOT = timeSlotInfoList.size();
                }

                // The list is sorted again on every rebuild, so the order follows the current
                // clock; selectedIndexTimeSlot keeps its index.
                sortTimeSlot(timeSlotInfoList);

                // The Today header is added only while the fragment's view is shown on screen.
                if (getView().isShown()) {
                    deliveryTimeLayout.addView(getHeaderTimeSlot(getString(R.string.today), 0));
                }
                for (int i = 0; i < MAX_TIME_SLOT; i++) {
                    // The tomorrowDay flag makes sure at most one Next day header is inserted.
                    if (timeSlotInfoList.get(i).getDurationCurrent() < 0 && !tomorrowDay) {
                        tomorrowDay = true;
                        deliveryTimeLayout.addView(getHeaderTimeSlot(getString(R.string.next_day), Utility.dpToPx(10)));
                    }
                    deliveryTimeLayout.addView(getDeliveryTimeSlot(i, null, timeSlotInfoList.get(i)));
                }
            }
        }
    }

    /**
     * Dismisses the tracked dialog if it is showing; the reference itself is kept.
     */
    private void dismissCurrentShowingDialog() {
        if (currentShowingDialog != null) {
            if (currentShowingDialog.isShowing()) {
                currentShowingDialog.dismiss();
            }
        }
    }

    /**
     * Builds the express delivery card, whose header toggles the expandable details and flips the
     * arrow. When settings enable express, the card is active and its proceed button opens a
     * confirmation dialog; the dialog's callback sets type express and collection type 3, then
     * runs the booking or refill cost request. Otherwise the card is greyed, shows the disabled
     * instruction and hides the button.
     */
    private View getDeliveryExpressTimeSlot() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delivery_express, null, false);
        View containerView = view.findViewById(R.id.item_delivery_express_containerView);
        ImageView ivIcon = view.findViewById(R.id.item_delivery_express_ivIcon);
        ImageView ivArrow = view.findViewById(R.id.item_delivery_express_ivArrow);
        View groupCondense = view.findViewById(R.id.item_delivery_express_groupCondense);
        ExpandableLayout groupContent = view.findViewById(R.id.item_delivery_express_groupContent);
        TextView tvInstruction = view.findViewById(R.id.item_delivery_express_tvInstruction);
        TextView btnProceed = view.findViewById(R.id.item_delivery_express_btnProceed);
        groupCondense.setOnClickListener(v -> {
            // The state is read before toggling, so an expanded group collapses and gets the down
            // arrow, and a collapsed one gets the up arrow.
            boolean isExpanded = groupContent.isExpanded();
            groupContent.toggle();
            ivArrow.setImageResource(isExpanded ? R.drawable.ic_arrow_down_white : R.drawable.ic_arrow_up_white);
        });

        SettingInfo setting = getSettingInfo();
        if (setting != null && setting.expressEnabled) {
            containerView.setEnabled(true);
            ImageViewCompat.setImageTintList(ivIcon, ColorStateList.valueOf(Color.WHITE));
            tvInstruction.setText(R.string.express_instruction);
            ivArrow.setBackgroundResource(R.drawable.shape_circle_trans_white);
            btnProceed.setVisibility(View.VISIBLE);
            btnProceed.setOnClickListener(v -> {
                dismissCurrentShowingDialog();
                DialogOKCancel dialog = new DialogOKCancel(context,
                        getString(R.string.express_delivery_confirmation_title),
                        getString(R.string.express_delivery_confirmation_message) + "\n\n" + getString(R.string.express_delivery_confirmation_message2), getString(R.string.Continue), getString(R.string.cancel), (object, tagPopUp, result, object2) -> {
                    deliveryType = "express";
                    collectionType = 3;
                    if (bookingInfo != null) {
                        processCalculationCost();
                    } else {
                        processRefillCalculationCost();
                    }
                }, 0, false);
                dialog.show();
                currentShowingDialog = dialog;
            });
        } else {
            containerView.setEnabled(false);
            ImageViewCompat.setImageTintList(ivIcon, ColorStateList.valueOf(getResources().getColor(R.color.textSecondary)));
            tvInstruction.setText(R.string.express_disabled_instruction);
            ivArrow.setBackgroundResource(R.drawable.shape_circle_trans_black);
            btnProceed.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Returns date1 minus date2 in milliseconds after moving date2 onto date1's calendar day, so
     * only the times of day are compared. Example: date1 at 14:30 and date2 at 09:00 gives
     * 19,800,000 ms (5.5 h); date2 at 16:00 gives -5,400,000 ms.
     */
    private long differenceBetween(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        calendar2.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));
        calendar2.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
        calendar2.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
        return calendar1.getTimeInMillis() - calendar2.getTimeInMillis();
    }

    /**
     * Compares each slot's start time with the time one hour from now. A start later than that
     * time of day goes to listTomorrow; an earlier or equal one goes to listToday. Example: at
     * 13:20 the cutoff is 14:20, so a 15:00 slot lands in listTomorrow and a 10:00 slot in
     * listToday. Each part is sorted by getDurationCurrent, and the list is refilled with
     * listTomorrow first.
     */
    private void sortTimeSlot(List<TimeSlotInfo> list) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        // Start times must be HH:mm:ss. Parsing fills in the epoch day, which differenceBetween
        // replaces, and a slot that fails to parse is printed and left out of the rebuilt list.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date currentTime = calendar.getTime();
        List<TimeSlotInfo> listTomorrow = new ArrayList<>();
        List<TimeSlotInfo> listToday = new ArrayList<>();
        for (TimeSlotInfo timeSlotInfo : list) {
            try {
                Date date = dateFormat.parse(timeSlotInfo.getStartTime());
                if (differenceBetween(currentTime, date) < 0) {
                    listTomorrow.add(timeSlotInfo);
                } else {
                    listToday.add(timeSlotInfo);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(listTomorrow, new SortByRoll());
        Collections.sort(listToday, new SortByRoll());
        list.clear();
        list.addAll(listTomorrow);
        list.addAll(listToday);
    }

    /**
     * Orders slots in ascending getDurationCurrent, returning the long difference narrowed to int.
     */
    class SortByRoll implements Comparator<TimeSlotInfo> {
        @Override
        public int compare(TimeSlotInfo object1, TimeSlotInfo object2) {
            long a = object1.getDurationCurrent() - object2.getDurationCurrent();
            return (int) a;
        }
    }

    /**
     * Cancels a running self-collect task and replaces any pending post before posting again.
     */
    public void processCalculationCostWithSelfCollect() {
        if (calculationViaSelfCollectAsyncTask != null) {
            calculationViaSelfCollectAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCostViaSelfCollect);
        handler.post(runnableCalculationCostViaSelfCollect);
    }

    /**
     * Self-collect cost request: the chosen pharmacy's id, with empty address and slot ids. It
     * shares the cost API and request id 10003 with the delivery cost request, so both replies
     * arrive in the same callbackJson branch. whiteCoatAddress is set by the pharmacy reply before
     * this is posted.
     */
    Runnable runnableCalculationCostViaSelfCollect = new Runnable() {
        @Override
        public void run() {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("booking_id", bookingInfo.getBookingId());
                params.put("medications", bookingInfo.getSelectedMedsAndPackages());
                params.put("pharmacy_id", whiteCoatAddress.getAddressID());
                params.put("delivery_address_id", "");
                params.put("delivery_timeslot_id", "");
                params.put("delivery_type", deliveryType);
            } catch (JSONException e) {
            }
            calculationViaSelfCollectAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CALCULATION_COST, params, jsonCallback, 10003, true, 2);
        }
    };

    @Override
    public void callbackJson(Object object, int method, int id, View view) {
        if (method == APIConstants.ID_TIME_SLOTS) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage("", statusInfo.getMessage());
                } else {
                    // The list is stored and sorted before the preselected slot is searched for,
                    // so the index found matches the sorted order that setTimeSlot uses.
                    timeSlotInfoList = (List<TimeSlotInfo>) object;
                    sortTimeSlot(timeSlotInfoList);

                    // Preselection happens only in change-slot-only mode with a known current slot
                    // id; an id that is not in the list leaves the index at -1.
                    if (timeSlotInfoList.size() > 0 && changeTimeSlotOnly && !TextUtils.isEmpty(timeSlotId)) {
                        for (int i = 0; i < timeSlotInfoList.size(); i++) {
                            String id1 = timeSlotInfoList.get(i).getId();
                            if (id1.equals(timeSlotId)) {
                                selectedIndexTimeSlot = i;
                                break;
                            }
                        }
                    }
                    setTimeSlot();
                }
            }
        } else if (method == APIConstants.ID_REFILL_CALCULATION_COST) {
            if (object != null) {
                StatusInfo resultStatus = (StatusInfo) object;
                if (resultStatus.getErrorCode() == 0) {
                    // A successful refill quote gets the address and the chosen slot attached,
                    // then is pushed to a confirm page that allows going back.
                    RefillMedicineInfo refillMedicineInfo = (RefillMedicineInfo) resultStatus.getObject();
                    refillMedicineInfo.setDeliveryAddress(deliveryAddress);

                    if (selectedIndexTimeSlot != -1) {
                        refillMedicineInfo.setTimeSlotInfo(timeSlotInfoList.get(selectedIndexTimeSlot));
                    }

                    ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putString("TYPE_BOOKING", typeBooking);
                    bundle.putSerializable("CARD", cardInfo);
                    bundle.putSerializable("MEDICINE_INFOS", refillMedicineInfo);
                    bundle.putSerializable("ALLOW_GO_BACK", true);
                    bundle.putString(EXTRA_CHANGE_ADDRESS_DURING_CONFIRM, changeAddressDuringConfirm);
                    confirmOrderFragment.setArguments(bundle);
                    pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details",
                            0, true, false);
                } else {
                    showMessage(getString(R.string.alert), resultStatus.getMessage());
                }
            }
        } else if (method == 10002) {
            // Pharmacy reply: the first entry of the list under its fixed key becomes the
            // self-collect pharmacy and triggers the self-collect cost request; a missing or empty
            // list does nothing.
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    Hashtable<String, List<AddressInfo>> pharmacys = (Hashtable<String, List<AddressInfo>>) statusInfo.getObject();
                    List<AddressInfo> whiteCoatPharmacyList = pharmacys.get("whitecoat_pharmacy");
                    if (whiteCoatPharmacyList != null && whiteCoatPharmacyList.size() > 0) {
                        whiteCoatAddress = whiteCoatPharmacyList.get(0);
                        deliveryType = "self_collect";
                        processCalculationCostWithSelfCollect();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (method == 10003) {
            if (object != null) {
                // A StatusInfo here carries an error message; a success arrives as a BookingInfo.
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    BookingInfo bookingInfo1 = (BookingInfo) object;
                    // Merges the priced booking into the existing bookingInfo object, then sets
                    // the address and the chosen slot on it.
                    bookingInfo.updateBookingInfo(bookingInfo1);
                    bookingInfo.setAddressInfo(deliveryAddress);

                    if (selectedIndexTimeSlot != -1) {
                        bookingInfo.setTimeSlotInfo(timeSlotInfoList.get(selectedIndexTimeSlot));
                    }
                    ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    // Going back from the confirm page is allowed only while the countdown bar is
                    // visible.
                    bundle.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE);
                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                    // ADDRESS is passed as null; the address goes along inside bookingInfo
                    // instead.
                    bundle.putSerializable("ADDRESS", null);
                    bundle.putString(EXTRA_CHANGE_ADDRESS_DURING_CONFIRM, changeAddressDuringConfirm);
                    confirmOrderFragment.setArguments(bundle);
                    pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details",
                            0, true, false);
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (method == APIConstants.ID_ADD_ADDRESS) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    if (Utility.isConnectionAvailable(context)) {
                        processGetAddressList();
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                } else {
                    showMessage(getString(R.string.delivery_address), statusInfo.getMessage());
                }
            }
        } else {
            super.callbackJson(object, method, id, view);
        }
    }
}
