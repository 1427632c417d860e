/*
 * Shows the medicines, medicine packages, medical services and service packages prescribed for one
 * booking, lets the user tick which to buy, keeps a running total, and routes on to card
 * selection, pharmacy collection, delivery or order confirmation. Booking data comes from the
 * fragment arguments, or from a booking-detail request started in onResume when none was passed.
 * fillData copies the booking's lists into fields and pre-ticks items, and refreshMedicineList
 * then builds one row per item; each row's click flips that item's selection and recomputes the
 * total. Network calls are runnables posted on one Handler, each creating a ConnectionAsyncTask
 * whose numeric id callbackJson dispatches on. A countdown runnable re-posts itself every second
 * while purchase time remains and shows one-time alerts whose flags are kept in shared
 * preferences. Dialog results come back through callBackPopup.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.CardAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.MedicalServiceType;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.Parser.PackagePrescription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own JsonCallback and PopupCallback, assigned in onCreateView, so every
 * request result and dialog button press on this screen returns to callbackJson or callBackPopup
 * below. The inflated view is kept in thisView and reused when the fragment's view is recreated,
 * so the rows and the user's ticks survive navigating forward and back.
 */
public class DispensedMedicineFragment extends BaseFragment {
    /**
     * Every BindView field is filled by ButterKnife.bind during the first onCreateView, so it is
     * null until then and must not be read by code that can run earlier.
     */
    @BindView(R.id.lblDispensedTitle)
    protected TextView lblDispensedTitle;

    /**
     * This outer border and imgTickMain are only restyled by setSelected; the per-row border views
     * built below are separate local views with the same resource id.
     */
    @BindView(R.id.borderLayout)
    protected LinearLayout borderLayout;


    @BindView(R.id.lblTotalPrice)
    protected TextView lblTotalPrice;

    @BindView(R.id.lblNext)
    protected TextView lblNext;

    @BindView(R.id.lblNoMedicine)
    protected TextView lblNoMedicine;

    @BindView(R.id.medicineViewLayout)
    protected LinearLayout medicineViewLayout;

    @BindView(R.id.medicalServicesLayout)
    protected ViewGroup medicalServicesLayout;

    @BindView(R.id.packageMedicalServicesLayout)
    protected ViewGroup packageMedicalServicesLayout;


    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;

    @BindView(R.id.lblDone)
    protected TextView lblDone;

    /**
     * Tapping this row builds the card dropdown from cardInfoList; gaining or losing focus
     * recolours viewLine, as set up in initUI.
     */
    @BindView(R.id.selectPaymentLayout)
    protected RelativeLayout selectPaymentLayout;

    @BindView(R.id.lblSelectCardTitle)
    protected TextView lblSelectCardTitle;

    @BindView(R.id.lblSelectCardDescription)
    protected TextView lblSelectCardDescription;

    @BindView(R.id.imgCard)
    protected ImageView imgCard;

    /**
     * The card-picking panel. Its visibility drives three things: whether setTitleBar hides the
     * menu, whether onResume shows a progress dialog and reloads the card list, and which screens
     * hide it before navigating away.
     */
    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;

    @BindView(R.id.closePaymentLayout)
    protected RelativeLayout closePaymentLayout;

    @BindView(R.id.lblTextToSelect)
    protected TextView lblTextToSelect;

    @BindView(R.id.lblSelectCardAutoComplete)
    protected AutoCompleteTextView lblSelectCardAutoComplete;

    @BindView(R.id.viewLine)
    protected View viewLine;

    @BindView(R.id.createNewCardLayout)
    protected LinearLayout createNewCardLayout;


    @BindView(R.id.imgTick)
    protected ImageView imgTickMain;

    /**
     * Besides showing the remaining time, the visibility of this layout decides the ALLOW_GO_BACK
     * flag passed to the confirm-order screen when the cost calculation succeeds.
     */
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;

    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;

    @BindView(R.id.packagePrescriptionsLayout)
    protected ViewGroup packagePrescriptionsLayout;

    /**
     * Holds the prescription total. fillData shows or hides it in several steps, and the later
     * steps win: the partner check, then the nothing-to-buy check, then the Indonesian-user rule.
     */
    @BindView(R.id.groupPrescriptionTotalPrice)
    protected View groupPrescriptionTotalPrice;

    @BindView(R.id.tv_grand_total_title)
    protected TextView tvGrandTotalTitle;

    /**
     * Rotation angles, in degrees, for the row's drop-down arrow; 180 turns the arrow over to mark
     * an expanded row.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    /**
     * Set by fillData only when there is at least one prescription, and true when every
     * prescription has isPartner set. When no collection type is chosen, goNextStep sends the user
     * straight to delivery only if this is false.
     */
    private boolean isAllMedsFromPartner;

    private Context context;
    private CardAdapter cardAdapter;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private View thisView;
    /**
     * These references are kept so each process method can cancel a request still in flight before
     * it posts a new one of the same kind.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask, pharmacyListAsyncTask, calculationAsyncTask, cardListAsyncTask, addCardAsyncTask;
    /**
     * First pharmacy from the pharmacy-list response. Once it is cached, later cost calculations
     * skip refetching the list. runnableCalculationCost reads its id, so that request must not
     * start before this is set.
     */
    private AddressInfo whiteCoatAddress;
    /**
     * Created in onCreateView on the thread that builds the view. All request runnables and the
     * countdown tick are posted through it, so removeCallbacks on it can stop a pending one.
     */
    private Handler handler;
    /**
     * These five fields hold the same list objects as bookingInfo after fillData. Row clicks
     * mutate the items in place, and updateBookingInfoWithLocalData writes the references back
     * into bookingInfo.
     */
    private List<PrescriptionInfo> prescriptionInfos;
    private List<CardInfo> cardInfoList;
    private java.util.List<PackagePrescription> packagePrescriptions;
    private List<PackageMedicalService> packageMedicalServices;
    private List<MedicalService> medicalServices;
    private MedicalServiceType medicalServiceType;
    /**
     * Stays null until the user picks a card in the dropdown (POPUP_SELECTED_CARD) or
     * fillupCardInfo finds a default card. The Done button refuses to continue while it is null.
     */
    private CardInfo selectedCardInfo;


    private BookingInfo bookingInfo;
    /**
     * In goNextStep, 0 means no collection method has been chosen yet, 1 leads to
     * PharmacyNearYouFragment and 2 leads to DeliveryScheduleFragment. goNextStep itself sets it
     * to 2 when defaulting to delivery.
     */
    public int collectionType = 0;
    /**
     * Passed down as an argument and compared against this field in getMedicineDescriptionView; a
     * matching value shows the dosage description.
     */
    public int SELECTED_ALL = 1;
    private String layerId;
    private String bookingID;
    /**
     * Refreshed by checkChosenOneMedicine after every row build and every tick change. goNextStep
     * branches on it.
     */
    private boolean isChosenOneMedicine = true;
    private DialogProgressBar dialogProgressBar;
    private DialogOK currentActiveDialog;
    private DialogOK dialogBookingNotFound;
    /**
     * Read by the hardware back-key listener. It becomes true when the booking status is not 4 at
     * creation, or when the countdown for the other statuses runs out.
     */
    private boolean allowToGoBack = false;

    /**
     * One countdown tick. Status 4 counts down to the consult end plus 15 minutes, measured in
     * seconds; other statuses use the minutes returned by getCountDownMin. While time remains, the
     * tick updates the label and re-posts itself. Once time is up, it hides the label, stops
     * re-posting, and shows the time-up dialog once per booking.
     */
    Runnable changeCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // With a null booking or an empty consult end date the tick does nothing and does not
            // re-post, so the chain stops until changeCountDownTimer is called again, for example
            // from onResume.
            if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals("")) {
                if (bookingInfo.getStatusValue() == 4) {
                    Date consultEndDate = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
                    Calendar c = Calendar.getInstance();
                    c.setTime(consultEndDate);
                    // The purchase window for status 4 is fixed at 15 minutes after the consult
                    // end time parsed from the server string.
                    c.add(Calendar.MINUTE, 15);
                    Date serverCalendar = c.getTime();

                    Date currentDateSG = Utility.getCurrentDateSG();
                    if (serverCalendar.getTime() > currentDateSG.getTime()) {
                        long oldTime = serverCalendar.getTime();
                        long currentTime = currentDateSG.getTime();
                        // Worked example: consult end 10:00:00 gives a deadline of 10:15:00; at
                        // 10:12:30 the difference is 150000 ms, which is 150 seconds, so
                        // minuteToSeconds is 2 and seconds2 is 30. Both are passed through
                        // Utility.getTimeFormat before being joined with a colon.
                        long findTime = serverCalendar.getTime() - currentDateSG.getTime();
                        long seconds = findTime / 1000;

                        long minuteToSeconds = seconds / 60;
                        long seconds2 = seconds % 60;
                        String timeForCountDown = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(minuteToSeconds)), Utility.getTimeFormat("ss", String.valueOf(seconds2)));
                        lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + timeForCountDown);
                        countDownlayout.setVisibility(View.VISIBLE);
                        // Re-posts only while time remains. The expired branch below never
                        // re-posts, so the chain ends there.
                        changeCountDownTimer();
                        // The alert fires once per booking id at 180 seconds or less. Its flag is
                        // stored under "3MIN_ALERT_" plus the booking id in shared preferences, so
                        // it is not shown again after leaving and reopening the screen.
                        if (seconds <= 180 && SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                            // Any OK dialog still tracked in currentActiveDialog is closed first,
                            // so the new alert does not stack on top of an older one.
                            dismissCurrentActiveDialog();
                            currentActiveDialog = new DialogOK(context,
                                    context.getString(R.string.buy_medicine_title),
                                    context.getString(R.string.confirm_medication_time_remaining_prompt));
                            currentActiveDialog.show();
                        }
                    } else {
                        countDownlayout.setVisibility(View.GONE);
                        // The time-up flag is set before the dialog is shown. Any later expired
                        // tick for the same booking, such as one restarted by onResume, skips the
                        // dialog and calls callBackPopup with the OK result directly.
                        if (SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                            dismissCurrentActiveDialog();
                            // The dialog is given popupCallback and
                            // POPUP_TIME_UP_BUYGING_MEDICINE1. callBackPopup handles that type by
                            // returning to the booking screen for reset bookings, and otherwise by
                            // unselecting everything and running the cost calculation.
                            new DialogOK(context,
                                    context.getString(R.string.buy_medicine_timeup_title),
                                    getString(R.string.confirm_medication_timeup_prompt),
                                    popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
                        } else {
                            callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                        }
                    }
                } else {
                    // Statuses other than 4 count down from Utility.getStartupCountDownDate. The
                    // value from getCountDownMin is split into two parts below.
                    long diffMin = getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
                    if (diffMin > 0) {
                        // Example: diffMin 125 gives h 2 and m 5, which are formatted and joined
                        // as two colon-separated parts.
                        long h = diffMin / 60;
                        long m = diffMin % 60;

                        String timeForCountDown = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(h)), Utility.getTimeFormat("ss", String.valueOf(m)));
                        lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + timeForCountDown);
                        countDownlayout.setVisibility(View.VISIBLE);
                        changeCountDownTimer();
                        // This branch uses the same "3MIN_ALERT_" flag key as the status-4 branch,
                        // so once either branch has shown the alert for a booking, the other
                        // branch will not show it.
                        if (diffMin <= 180 && SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                            showMessage(context.getString(R.string.buy_medicine_title),
                                    context.getString(R.string.confirm_medication_time_remaining_prompt));
                        }
                    } else {
                        // When this countdown expires, the hardware back key is unlocked, unlike
                        // the status-4 path.
                        allowToGoBack = true;
                        countDownlayout.setVisibility(View.GONE);
                        if (SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                            // The first expiry on this path shows a dialog typed
                            // POPUP_TIME_UP_BUYGING_MEDICINE2, which callBackPopup handles by
                            // popping all fragments except the first. Repeat expiries go through
                            // the MEDICINE1 handling at the else branch.
                            new DialogOK(context,
                                    context.getString(R.string.buy_medicine_timeup_title),
                                    getString(R.string.confirm_medication_rebuy_timeup_prompt),
                                    popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2).show();
                        } else {
                            callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Fetches the booking, using bookingInfo's id when a booking is held and the argument id
     * otherwise. The result arrives in callbackJson under id 10001.
     */
    Runnable runnableBookingDetail = new Runnable() {
        @Override
        public void run() {
            bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_BOOKING_DETAIL, bookingInfo != null ? bookingInfo.getBookingId() : bookingID),
                    null, jsonCallback,
                    10001, true, 2);
        }
    };

    /**
     * Requests the pharmacy list with all three format arguments empty. The result is handled
     * under id 10002, which caches the first pharmacy and then runs the cost calculation.
     */
    Runnable runnablePharmacyList = new Runnable() {
        @Override
        public void run() {
            pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_PHARMACY, "", "", ""),
                    null,
                    jsonCallback,
                    10002,
                    true, 2);
        }
    };

    /**
     * Builds the cost-calculation body from the booking's current selection as a self-collect
     * order with empty delivery address and timeslot ids. It needs bookingInfo and the cached
     * pharmacy address to be non-null; every caller here checks or sets the address first. The
     * result is handled under id 10003.
     */
    Runnable runnableCalculationCost = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonParams = null;
            try {
                jsonParams = new JSONObject();
                jsonParams.put("booking_id", bookingInfo.getBookingId());
                jsonParams.put("medications", bookingInfo.getSelectedMedsAndPackages());
                jsonParams.put("pharmacy_id", whiteCoatAddress.getAddressID());
                jsonParams.put("delivery_address_id", "");
                jsonParams.put("delivery_timeslot_id", "");
                jsonParams.put("delivery_type", "self_collect");
            } catch (JSONException e) {
            }

            calculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CALCULATION_COST,
                    jsonParams,
                    jsonCallback,
                    10003,
                    true, 2);
        }
    };

    /**
     * Loads the user's saved cards; id 10005 fills cardInfoList and then fillupCardInfo picks or
     * shows a card.
     */
    Runnable runnableCardList = new Runnable() {
        @Override
        public void run() {
            cardListAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_CARD_LIST,
                    null,
                    jsonCallback,
                    10005,
                    true, 2);
        }
    };

    /**
     * Requests add-card data; id 10004 passes the response text to AddCardWebViewFragment.
     */
    Runnable runnableAddCard = new Runnable() {
        @Override
        public void run() {
            addCardAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_ADD_CARD,
                    null,
                    jsonCallback,
                    10004,
                    true, 2);
        }
    };

    /**
     * The three argument keys written here are the ones DataFromPreviousPage reads back.
     * bookingInfo may be null, in which case onResume fetches the booking by bookingId.
     */
    public static DispensedMedicineFragment newInstance(String layerName, String bookingId, BookingInfo bookingInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putString("BOOKING_ID", bookingId);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        DispensedMedicineFragment fragment = new DispensedMedicineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // The handler must exist before DataFromPreviousPage runs below, because that method
        // starts the countdown by posting on it.
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;


        // The first creation inflates and binds the view and reads the arguments. On later
        // creations the kept view is detached from its previous parent, since a view can have only
        // one parent, and the fragment's lists are written back into bookingInfo.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.dispense_medication, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            // A status-4 booking locks the back key until the countdown unlocks it; any other
            // status allows back navigation at once.
            if (bookingInfo != null && bookingInfo.getStatusValue() != 4) {
                allowToGoBack = true;
            }
            initUI();
            callingGoogleAnalytic("Medication(s) / Service(s)");
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }

            if (bookingInfo != null) {
                updateBookingInfoWithLocalData();
            }
        }

        // The view must be focusable and focused to receive key events. The listener consumes
        // every back-key release, navigating back only when allowToGoBack is true, and returns
        // false for all other keys so they propagate.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (allowToGoBack) {
                        onBackPressed();
                        return true;
                    } else {
                        //you can not back screen
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });

        setTitleBar();
        return thisView;
    }

    /**
     * In the history layer the menu always uses variant 5. Elsewhere the menu is hidden while the
     * card panel is visible. layerId must already be set from the arguments, since equals is
     * called on it.
     */
    public void setTitleBar() {

        if (layerId.equals("LAYER_HISTORY")) {
            setMenuVisibility(true, 5, getString(R.string.medication_service), 0);
        } else {
            if (selectCardUILayout.getVisibility() == View.VISIBLE) {
                setMenuVisibility(false, 0, getString(R.string.medication_service), 0);
            } else {
                setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
            }
        }
    }

    /**
     * A booking object in the arguments overrides the separate booking id argument, so
     * runnableBookingDetail and the booking always agree on the id. The countdown starts here,
     * before initUI has built any rows.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            bookingID = (String) getArguments().get("BOOKING_ID");
            if (bookingInfo != null) {
                bookingID = bookingInfo.getBookingId();
            }
            changeCountDownTimer();
        }
    }


    /**
     * Puts the fragment's list references back into bookingInfo. It runs after the view is reused
     * and before the booking is handed to the delivery flow, so the user's ticks go with it.
     * bookingInfo must be non-null.
     */
    private void updateBookingInfoWithLocalData() {
        bookingInfo.setPrescriptionInfos(prescriptionInfos);
        bookingInfo.medicalServices = medicalServices;
        bookingInfo.packagePrescriptions = packagePrescriptions;
        bookingInfo.packageMedicalServices = packageMedicalServices;
        bookingInfo.medicalServiceType = medicalServiceType;
    }


    /**
     * The reference is cleared only when the dialog is still showing; a dialog that was already
     * closed stays referenced until the next call.
     */
    private void dismissCurrentActiveDialog() {
        if (currentActiveDialog != null && currentActiveDialog.isShowing()) {
            currentActiveDialog.dismiss();
            currentActiveDialog = null;
        }
    }

    /**
     * Removing before posting keeps at most one pending tick, even though fillData, onResume and
     * the tick itself all call this. When isSingaporean() is false no tick is scheduled, so the
     * countdown never runs.
     */
    public void changeCountDownTimer() {
        if (MasterDataUtils.getInstance().isSingaporean()) {
            handler.removeCallbacks(changeCountDownRunnable);
            handler.postDelayed(changeCountDownRunnable, 1000);
        }
    }

    /**
     * True for status 4, or for status 5 when the booking is flagged for resetting medication.
     */
    private boolean isConsultedOrRebuyMeds() {
        return bookingInfo.getStatusValue() == 4 || (bookingInfo.getStatusValue() == 5 && bookingInfo.isResetMedication);
    }

    /**
     * mainLayout stays hidden until fillData finds a booking. The card panel starts hidden, and
     * the fixed views send their clicks to this fragment's onClick.
     */
    public void initUI() {
        lblNoMedicine.setOnClickListener(this);
        mainLayout.setVisibility(View.GONE);

        lblDone.setOnClickListener(this);
        selectCardUILayout.setOnClickListener(this);
        selectCardUILayout.setVisibility(View.GONE);

        setTitleBar();

        closePaymentLayout.setOnClickListener(this);
        createNewCardLayout.setOnClickListener(this);


        selectPaymentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    // From Android M onward the theme-aware getColor overload is used; older
                    // versions fall back to the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                } else {
                    lblSelectCardAutoComplete.dismissDropDown();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });
        // The dropdown spans the screen width less 18dp, converted to pixels by Utility.dpToPx.
        lblSelectCardAutoComplete.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));

        selectPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CardAdapter is built on every tap, using the current field text as its
                // starting filter, and the dropdown is forced open. With no cards loaded, the user
                // is prompted to add one instead.
                if (cardInfoList != null && cardInfoList.size() > 0) {
                    cardAdapter = new CardAdapter(context,
                            cardInfoList,
                            lblSelectCardAutoComplete.getText().toString(),
                            lblSelectCardAutoComplete,
                            popupCallback,
                            0);

                    lblSelectCardAutoComplete.setThreshold(1);
                    lblSelectCardAutoComplete.setAdapter(cardAdapter);
                    lblSelectCardAutoComplete.showDropDown();
                } else {
                    showMessage(getString(R.string.alert), getString(R.string.add_card_prompt));
                }
            }
        });

        fillData();
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            tvGrandTotalTitle.setText(getString(R.string.grand_total_estimate));
        }
    }

    /**
     * Copies the booking's lists into fields, decides whether every item starts ticked, computes
     * which price and option views are visible, then rebuilds all rows. Nothing happens when
     * bookingInfo is null, which leaves mainLayout hidden.
     */
    public void fillData() {
        if (bookingInfo != null) {
            lblDispensedTitle.setText("" + String.format(context.getString(R.string.doctor_dispense), bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName()));
            lblNext.setOnClickListener(this);
            mainLayout.setVisibility(View.VISIBLE);
            prescriptionInfos = bookingInfo.getPrescriptionInfos();
            medicalServices = bookingInfo.medicalServices;
            packagePrescriptions = bookingInfo.packagePrescriptions;
            packageMedicalServices = bookingInfo.packageMedicalServices;
            medicalServiceType = bookingInfo.medicalServiceType;

            boolean isAllSelected;
            // Items are not pre-ticked only for a consulted or rebuy booking that is not being
            // reset and already carries payment info with a non-empty pay URL. In that case the
            // existing selections are kept. In every other case all items start ticked.
            if (!bookingInfo.isResetMedication && isConsultedOrRebuyMeds()
                    && Utility.getPaymentInfo(bookingInfo) != null
                    && !Utility.getPayUrl(bookingInfo).equals("")) {
                isAllSelected = false;
            } else {
                isAllSelected = true;
            }
            // stays true while no item can still be bought
            boolean isNothingToBuy = true;
            if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
                int count = 0;
                for (int i = 0; i < prescriptionInfos.size(); i++) {
                    PrescriptionInfo prescriptionInfo = prescriptionInfos.get(i);
                    if (prescriptionInfo.getStatusValue() == 0 || prescriptionInfo.getStatusValue() == 1) {
                        isNothingToBuy = false;
                    }
                    // Selection is only ever set to true here, never cleared, so items keep
                    // whatever ticks they already had when isAllSelected is false.
                    if (isAllSelected) {
                        prescriptionInfo.setSelected(isAllSelected);
                    }
                    if (prescriptionInfo.isPartner) {
                        count++;
                    }
                }
                // Example: three prescriptions that all have isPartner set give count 3, equal to
                // the size, so the select hint, the price group and the no-medicine option are
                // hidden. A single non-partner item shows all three.
                if (count == prescriptionInfos.size()) {
                    isAllMedsFromPartner = true;
                    // Both branches restart the countdown tick, replacing any tick already
                    // pending from DataFromPreviousPage.
                    changeCountDownTimer();
                    lblTextToSelect.setVisibility(View.GONE);
                    groupPrescriptionTotalPrice.setVisibility(View.GONE);
                    lblNoMedicine.setVisibility(View.GONE);
                } else {
                    isAllMedsFromPartner = false;
                    changeCountDownTimer();
                    lblTextToSelect.setVisibility(View.VISIBLE);
                    groupPrescriptionTotalPrice.setVisibility(View.VISIBLE);
                    lblNoMedicine.setVisibility(View.VISIBLE);
                }
            }

            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                for (PackagePrescription pkg : packagePrescriptions) {
                    if (pkg.statusValue == 0 || pkg.statusValue == 1) {
                        isNothingToBuy = false;
                    }
                    if (isAllSelected) {
                        pkg.isSelected = isAllSelected;
                    }
                }
            }

            // Medical services and service packages never clear isNothingToBuy; only prescriptions
            // and package prescriptions with status 0 or 1 count as buyable.
            if (medicalServices != null && medicalServices.size() > 0) {
                for (MedicalService service : medicalServices) {
                    if (isAllSelected) {
                        service.isSelected = isAllSelected;
                    }
                }
            }

            if (packageMedicalServices != null && packageMedicalServices.size() > 0) {
                for (PackageMedicalService service : packageMedicalServices) {
                    if (isAllSelected) {
                        service.isSelected = isAllSelected;
                    }
                }
            }

            // When nothing is buyable, the price group stays visible only if the booking's
            // medicalServiceType is shown in the bill. This overrides the visibility set by the
            // partner check above.
            if (isNothingToBuy) {
                BookingInfo bookingInfo = this.bookingInfo;
                boolean isMedicalServiceEnabled = bookingInfo != null && bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;
                groupPrescriptionTotalPrice.setVisibility(isMedicalServiceEnabled ? View.VISIBLE : View.GONE);
            }

            // Passing false keeps the selections decided above; refreshing with true would clear
            // every tick.
            refreshMedicineList(false);

            // These two rules run last, so they override any earlier visibility for the
            // no-medicine option and for the price group.
            if (bookingInfo.isResetMedication) {
                lblNoMedicine.setVisibility(View.GONE);
            }
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                groupPrescriptionTotalPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A booking-detail request still running is cancelled and any pending post is removed, so only
     * one detail request is active at a time.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    /**
     * Rebuilds every row from scratch for all four item kinds. With isFresh true, every item is
     * unticked first. Each row builder also recalculates the total, so the label is correct once
     * the last row is built.
     */
    public void refreshMedicineList(boolean isFresh) {
        medicineViewLayout.removeAllViews();
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            int count = prescriptionInfos.size();
            for (int i = 0; i < count; i++) {
                PrescriptionInfo prescriptionInfo = prescriptionInfos.get(i);
                if (isFresh) {
                    prescriptionInfo.setSelected(false);
                }
                medicineViewLayout.addView(getMedicineGroupView(i, null, prescriptionInfo));
            }
        }

        updatePackagePrescriptions(isFresh);
        updateMedicalServices(isFresh);
        updatePackageMedicalServices(isFresh);
    }

    public void setSelected(boolean isSelect) {
        if (isSelect) {
            imgTickMain.setBackgroundResource(R.drawable.icon_tick_red);
            borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
        } else {
            imgTickMain.setBackgroundResource(R.drawable.icon_tick_unselected);
            borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
        }
    }

    /**
     * Builds one prescription row. Statuses 2 and 3 show a fixed not-selectable tick without a
     * click handler, 4 and 5 hide the tick and blank the price, and any other status gets a
     * toggling click handler. When getAnyPrecautions() is null, the inflated row is returned
     * without its texts or handler being set.
     */
    public View getMedicineGroupView(final int position, View v, final PrescriptionInfo prescriptionInfo) {
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.medicine_info1, null);
        }

        final TextView lblToalBillPrice = (TextView) v.findViewById(R.id.lblToalBillPrice);
        final RelativeLayout borderLayout = (RelativeLayout) v.findViewById(R.id.borderLayout);
        TextView lblMedicineName = (TextView) v.findViewById(R.id.lblMedicineName);
        final RelativeLayout dropDownLayout = (RelativeLayout) v.findViewById(R.id.dropDownLayout);
        final RelativeLayout tickLayout = (RelativeLayout) v.findViewById(R.id.tickLayout);
        final ImageView imgArrowDropDown = (ImageView) v.findViewById(R.id.imgArrowDropDown);
        final LinearLayout detailInfoLayout = (LinearLayout) v.findViewById(R.id.detailInfoLayout);
        final ImageView imgTick = (ImageView) v.findViewById(R.id.imgTick);
        final TextView lblDescription = (TextView) v.findViewById(R.id.lblDescription);
        final RelativeLayout deliveryChargeLayout = (RelativeLayout) v.findViewById(R.id.deliveryChargeLayout);
        final TextView lblDeliveryCharge = (TextView) v.findViewById(R.id.lblDeliveryCharge);
        if (prescriptionInfo != null) {
            if (prescriptionInfo.getAnyPrecautions() != null) {
                lblDescription.setVisibility(View.GONE);
                // The row title is the name followed by the quantity, for example "Paracetamol x 2
                // " when Utility.getDecimalFormatted returns "2".
                lblMedicineName.setText(String.format("%s x %s ", prescriptionInfo.getName(), Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    lblToalBillPrice.setVisibility(View.GONE);
                } else {
                    lblToalBillPrice.setText(Utility.getMoneyFormatted(prescriptionInfo.getAmount()));
                }

                // set view rotation state
                if (prescriptionInfo.isShowDetail()) {
                    imgArrowDropDown.setRotation(ROTATED_POSITION);
                    detailInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    imgArrowDropDown.setRotation(INITIAL_POSITION);
                    detailInfoLayout.setVisibility(View.GONE);
                }

                switch (prescriptionInfo.getStatusValue()) {
                    case 2:
                    case 3:
                        imgTick.setBackgroundResource(R.drawable.icon_not_selected);
                        borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                        break;

                    case 4:
                    case 5:
                        tickLayout.setVisibility(View.GONE);
                        // For statuses 4 and 5 the price text is cleared; for Indonesian users it
                        // was already hidden above.
                        lblToalBillPrice.setText("");
                        borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                        break;

                    default:
                        if (prescriptionInfo.isSelected()) {
                            imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                            borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                        } else {
                            imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                            borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                        }

                        borderLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click flips the item's selection, restyles the tick and
                                // border, rebuilds the dosage description, writes the list back
                                // into bookingInfo, rechecks the Next button rule and recalculates
                                // the total.
                                prescriptionInfo.setSelected(!prescriptionInfo.isSelected());

                                if (prescriptionInfo.isSelected()) {
                                    imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                                    addMedicineDescription(detailInfoLayout, prescriptionInfo, position, SELECTED_ALL);
                                } else {
                                    imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                                    addMedicineDescription(detailInfoLayout, prescriptionInfo, position, SELECTED_ALL);
                                }

                                // The item is set at its own index, so the list keeps the same
                                // object; the set and the assignment below keep bookingInfo
                                // pointing at the fragment's list.
                                prescriptionInfos.set(position, prescriptionInfo);
                                bookingInfo.setPrescriptionInfos(prescriptionInfos);

                                checkChosenOneMedicine();

                                calculationTotalPrice();
                            }
                        });
                        break;
                }

                dropDownLayout.setVisibility(View.GONE);
                detailInfoLayout.setVisibility(View.VISIBLE);
                // Each row's detail area holds exactly one description view, because
                // addMedicineDescription removes the old one first.
                addMedicineDescription(detailInfoLayout, prescriptionInfo, position, SELECTED_ALL);

                if (prescriptionInfo.isInExclusionList) {
                    v.findViewById(R.id.view_insurance_not_corve).setVisibility(View.VISIBLE);
                }

            }
            // This runs for every row build, even when the row's texts were skipped, so the
            // Next-button state and the total follow every rebuild.
            checkChosenOneMedicine();
            calculationTotalPrice();
        }

        return v;
    }

    /**
     * Adds only selected items whose status is 0 or 1; services and service packages count only
     * when medicalServiceType.showInBill is true. Example: a selected prescription at 12.50 with
     * status 0, a selected one at 8.00 with status 2, a selected package at 20.00 with status 1
     * and a selected service at 30.00 with showInBill false give 32.50. The value is also returned
     * for analytics.
     */
    public double calculationTotalPrice() {
        double totalPrice = 0;
        if (bookingInfo != null) {
            boolean isShowMedicalServiceAmount = bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;
            if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
                for (int i = 0; i < prescriptionInfos.size(); i++) {
                    PrescriptionInfo prescriptionInfo = prescriptionInfos.get(i);
                    if (prescriptionInfo.isSelected() && (prescriptionInfo.getStatusValue() == 0 || prescriptionInfo.getStatusValue() == 1)) {
                        totalPrice += prescriptionInfos.get(i).getAmount();
                    }
                }
            }

            if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
                // The size check uses the field, but the loop walks bookingInfo's list; fillData
                // makes both the same object, and the row click handlers keep them so.
                for (PackagePrescription pkg : bookingInfo.packagePrescriptions) {
                    if (pkg.isSelected && (pkg.statusValue == 0 || pkg.statusValue == 1)) {
                        totalPrice += pkg.amount;
                    }
                }
            }

            if (isShowMedicalServiceAmount && medicalServices != null && medicalServices.size() > 0) {
                for (MedicalService service : bookingInfo.medicalServices) {
                    if (service.isSelected && (service.statusValue == 0 || service.statusValue == 1)) {
                        totalPrice += service.price;
                    }
                }
            }

            if (isShowMedicalServiceAmount && packageMedicalServices != null && packageMedicalServices.size() > 0) {
                for (PackageMedicalService service : bookingInfo.packageMedicalServices) {
                    if (service.isSelected && (service.statusValue == 0 || service.statusValue == 1)) {
                        totalPrice += service.amount;
                    }
                }
            }
        }

        lblTotalPrice.setText(Utility.getMoneyFormatted(totalPrice));
        return totalPrice;
    }

    /**
     * Normally this requires at least one ticked medicine or package prescription and leaves the
     * Next button alone. For a reset booking, any ticked item counts, including services, and Next
     * is enabled only then.
     */
    public void checkChosenOneMedicine() {
        if (bookingInfo != null) {
            isChosenOneMedicine = bookingInfo.isChosenAtLeastOneMedOrPackagePrescription();

            if (bookingInfo.isResetMedication) {
                isChosenOneMedicine = bookingInfo.isChosenAtLeastOne();
                lblNext.setEnabled(isChosenOneMedicine);
            }
        }
    }

    /**
     * With a collection type chosen, the route depends on whether anything is ticked, whether
     * payment is needed and which type was chosen. With no type chosen, a ticked selection that is
     * not all from partners defaults to delivery, a status-4 booking with nothing to route goes
     * through the pharmacy and cost calculation, and anything else prompts the user to choose
     * medication.
     */
    public void goNextStep() {
        if (collectionType != 0) {
            ProfileInfo2 profileInfo = new ProfileInfo2();
            profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
            profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
            Utility.isPaymentNeededForPrescription(profileInfo, bookingInfo.getChildProfileInfo() != null);
            // Payment need is derived from the booking's subscription and corporate info, and from
            // whether the booking has a child profile.
            boolean isPaymentNeeded = Utility.isPaymentNeededForConsultation(profileInfo, bookingInfo.getChildProfileInfo() != null);

            if (isChosenOneMedicine && isPaymentNeeded) {
                if (collectionType == 1) {
                    selectCardUILayout.setVisibility(View.GONE);
                    PharmacyNearYouFragment pharmacyNearYouFragment = new PharmacyNearYouFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                    pharmacyNearYouFragment.setArguments(bundle);
                    pushFragment(layerId, pharmacyNearYouFragment, layerId + " Payment Details", 0, true, false);
                } else if (collectionType == 2) {
                    updateBookingInfoWithLocalData();
                    goToChooseDeliveryAddress();
                } else {
                    showMessage(getString(R.string.alert), getString(R.string.select_collection_method_prompt));
                }
            } else if ((!isChosenOneMedicine && !isPaymentNeeded)
                    || (!isChosenOneMedicine && isPaymentNeeded && Utility.getCardInfo(bookingInfo) != null)) {
                if (Utility.isConnectionAvailable(context)) {
                    if (whiteCoatAddress != null) {
                        processCalculationCost();
                    } else {
                        processPharmacyList();
                    }
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            } else if (isChosenOneMedicine && collectionType == 2 && !isPaymentNeeded) {
                setMenuVisibility(false, 0, getString(R.string.medication_service), 0);
                selectCardUILayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
                selectCardUILayout.startAnimation(animation);
                setTitleBar();
                processGetCardList();
            } else if (isChosenOneMedicine && collectionType == 1) {
                selectCardUILayout.setVisibility(View.GONE);
                PharmacyNearYouFragment pharmacyNearYouFragment = new PharmacyNearYouFragment();
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putInt("COLLECT_TYPE", collectionType);
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                pharmacyNearYouFragment.setArguments(bundle);
                pushFragment(layerId, pharmacyNearYouFragment, layerId + " Payment Details", 0, true, false);
            } else if (!isChosenOneMedicine) {
                if (Utility.isConnectionAvailable(context)) {
                    processPharmacyList();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } else if (isChosenOneMedicine && !isAllMedsFromPartner) {
            // With no type chosen, delivery is assumed; the fragment's lists are written back
            // first so the delivery flow receives the current ticks.
            collectionType = 2;
            updateBookingInfoWithLocalData();
            goToChooseDeliveryAddress();
        } else if (bookingInfo.getStatusValue() == 4) {
            if (Utility.isConnectionAvailable(context)) {
                processPharmacyList();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            showMessage(getString(R.string.choose_medication), getString(R.string.choose_medicine_prompt));
        }
    }

    /**
     * Replaces whatever is in the detail area with a single freshly inflated description view.
     */
    private void addMedicineDescription(ViewGroup viewGroup, PrescriptionInfo prescriptionInfo, int position, int SELECTED_ALL) {
        viewGroup.removeAllViews();
        viewGroup.addView(getMedicineDescriptionView(0, null, prescriptionInfo, position, SELECTED_ALL));
    }

    /**
     * The SELECTED_ALL parameter shadows the field of the same name. Every caller in this class
     * passes the field itself, so the description is always shown.
     */
    public View getMedicineDescriptionView(final int position, View v, final PrescriptionInfo prescriptionInfo, final int positionParent, final int SELECTED_ALL) {
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.medicine_detail_info, null);
        }

        TextView lblDescription = (TextView) v.findViewById(R.id.lblDescription);

        if (prescriptionInfo != null) {
            lblDescription.setText(Utility.getFullDosageDescription(prescriptionInfo, true));
        }

        if (SELECTED_ALL == this.SELECTED_ALL) {
            lblDescription.setVisibility(View.VISIBLE);
        } else {
            lblDescription.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Turns dialog results into actions by popup type. Types not handled here go to the parent
     * class.
     */
    @Override
    public void callBackPopup(Object obj, int popupType, int id, final Object object) {
        if (popupType == APIConstants.POPUP_GO_NEXT) {
            return;
        } else if (popupType == APIConstants.POPUP_24HR_BUY_MEDICINE1) {

            goNextStep();
        } else if (popupType == APIConstants.POPUP_24HR_BUY_MEDICINE) {
            // For a status-4 booking, the user declining to buy clears every tick, rebuilds the
            // rows and starts the pharmacy, cost and confirm-order chain with nothing selected.
            // Any other status simply navigates back.
            if (bookingInfo.getStatusValue() == 4) {
                updateBookingInfoWithLocalData();
                refreshMedicineList(true);
                processPharmacyList();
            } else {
                onBackPressed();
            }
        } else if (popupType == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2) {
            popupAllFragmentsExceptFirst();
        } else if (popupType == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
            // When time is up, a reset booking returns to the booking screen; otherwise all items
            // are unselected and the empty order is priced.
            if (bookingInfo != null) {
                if (bookingInfo.isResetMedication) {
                    backToBookingScreen();
                } else {
                    removeAllMed();
                }
            }
        } else if (popupType == APIConstants.POPUP_SELECTED_CARD) {
            // The card adapter reports the chosen card as obj. Storing it lets the Done button
            // continue.
            selectedCardInfo = (CardInfo) obj;
            fillupCardInfo();
        } else if (popupType == APIConstants.POPUP_BOOKING_NOT_FOUND) {
            backToBookingScreen();
        } else if (popupType == APIConstants.POPUP_DIRECT_TO_UOB) {
            if (Utility.isConnectionAvailable(context)) {
                processAddCard();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.callBackPopup(obj, popupType, id, object);
        }
    }

    /**
     * Clears selection on the booking's items, then prices the now-empty order, fetching the
     * pharmacy first if none is cached. The rows on screen are not rebuilt here.
     */
    private void removeAllMed() {
        bookingInfo.unselectAllMedsAndPackages();
        if (whiteCoatAddress != null) {
            processCalculationCost();
        } else {
            processPharmacyList();
        }
    }

    /**
     * Runs only while the fragment is attached and its state is not saved, since fragment
     * transactions after the state is saved throw. It pops the current layer, switches to the
     * booking layer, pops that as well and then shows it.
     */
    private void backToBookingScreen() {
        if (isAdded() && !isStateSaved() && !isDetached()) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }
    }

    public void processPharmacyList() {
        // clear call back
        if (pharmacyListAsyncTask != null) {
            pharmacyListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList);

        handler.post(runnablePharmacyList);
    }

    @Override
    public void jsonError(String jsonCall, int callbackId) {
        super.jsonError(jsonCall, callbackId);
    }

    /**
     * Without a chosen card, the do-while stops at the first default card, shows it masked with
     * its last four digits, and uses the Visa icon for type "Visa" and the other icon for
     * everything else. Example: cards [plain, default, default] stop at index 1. With no default
     * card, nothing is selected and the field is left as it was.
     */
    public void fillupCardInfo() {
        lblSelectCardTitle.setText(context.getText(R.string.select_card));
        lblSelectCardDescription.setText(context.getText(R.string.delivery_charge_));

        if (selectedCardInfo == null) {
            if (cardInfoList != null && cardInfoList.size() > 0) {
                int count = 0;
                boolean isSelectedDefaultCard = false;
                // A do-while is safe here only because the list was checked to be non-empty just
                // above.
                do {
                    if (cardInfoList.get(count).isDefault()) {
                        selectedCardInfo = cardInfoList.get(count);
                        lblSelectCardAutoComplete.setText("**** **** **** " + selectedCardInfo.getLast4Digit());
                        if (selectedCardInfo.getType().equals("Visa")) {
                            imgCard.setImageResource(R.drawable.icon_card_visa);
                        } else {
                            imgCard.setImageResource(R.drawable.icon_card_master);
                        }
                        imgCard.setVisibility(View.VISIBLE);
                        isSelectedDefaultCard = true;
                    }
                    count++;
                }
                while (count < cardInfoList.size() && !isSelectedDefaultCard);
            }
        } else {
            lblSelectCardAutoComplete.setText("**** **** **** " + selectedCardInfo.getLast4Digit());
            if (selectedCardInfo.getType().equals("Visa")) {
                imgCard.setImageResource(R.drawable.icon_card_visa);
            } else {
                imgCard.setImageResource(R.drawable.icon_card_master);
            }
            imgCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The no-medicine option logs event "025". For Indonesian users, a confirm dialog unticks
        // everything and opens delivery payment with mode 2. Consulted or rebuy bookings see the
        // 24-hour dialog. Other bookings fire POPUP_24HR_BUY_MEDICINE directly, which navigates
        // back because their status is not 4.
        if (lblNoMedicine.getId() == v.getId()) {
            if (bookingInfo != null) {
                TrackingService.logAnalytics("025",
                        new EventProperty()
                                .put("Number of Medications Prescribed", bookingInfo.getNumberOfMedsAndPackages())
                                .put("Purchased", true)
                                .put("Prescription Amount", calculationTotalPrice())
                                .put("Diagnosis", bookingInfo.getDiagnosis())
                                .put("Profile Type", bookingInfo.getProfileType())
                                .put("Consultation ID", bookingInfo.getCode())
                );
            }
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                builder.setTitle(getString(R.string.are_you_sure));
                builder.setContent(getString(R.string.you_will_have_to_consult_));
                builder.setLeftButton(getString(R.string.cancel));
                builder.setRightButton(getString(R.string.text_proceed));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        //reset select all prescription info
                        for (int index = bookingInfo.getPrescriptionInfos().size() - 1; index >= 0; index--) {
                            bookingInfo.getPrescriptionInfos().get(index).setSelected(false);
                        }
                        refreshMedicineList(true);
                        Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 2);
                    }
                });
                builder.show();
            } else if (isConsultedOrRebuyMeds()) {
                new DialogOK(context,
                        getString(R.string.buy_medicine_title),
                        getString(R.string.msg_24hr_buy_medicine),
                        popupCallback, APIConstants.POPUP_24HR_BUY_MEDICINE, false).show();
            } else {
                popupCallback.callBackPopup("", APIConstants.POPUP_24HR_BUY_MEDICINE, 0, null);
            }
        } else if (closePaymentLayout.getId() == v.getId()) {
            // Closing the card panel restores the menu; setTitleBar then agrees with it because
            // the panel is hidden.
            setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
            selectCardUILayout.setVisibility(View.GONE);
            setTitleBar();
        } else if (lblDone.getId() == v.getId()) {
            // Done continues only once a card is known. Delivery orders go to the delivery
            // schedule; other collection types go to the nearby-pharmacy screen.
            boolean isClickedCard = selectedCardInfo != null;

            if (isClickedCard) {
                updateBookingInfoWithLocalData();
                if (collectionType == 2) {
                    goToChooseDeliveryAddress();
                } else {
                    selectCardUILayout.setVisibility(View.GONE);
                    PharmacyNearYouFragment pharmacyNearYouFragment = new PharmacyNearYouFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                    pharmacyNearYouFragment.setArguments(bundle);
                    pushFragment(layerId, pharmacyNearYouFragment, layerId + " Payment Details", 0, true, false);
                }
            } else {
                showMessage(getString(R.string.payment_method), getString(R.string.select_card_prompt));
            }
        } else if (createNewCardLayout.getId() == v.getId()) {
            // Creating a card goes through the same popup path as the dialog button, which checks
            // connectivity before requesting the add-card data.
            callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
        } else if (lblNext.getId() == v.getId()) {
            // An Indonesian user with no prescription ticked goes straight to delivery payment. A
            // non-reset status-4 booking with nothing to buy first confirms through a dialog whose
            // result calls goNextStep. A reset booking continues only with a ticked medicine or
            // package, and otherwise prices an empty order.
            if (MasterDataUtils.getInstance().isIndonesianUser() && bookingInfo.prescriptionSelected() == 0) {
                Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 2);
            } else if (!bookingInfo.isResetMedication && bookingInfo.hasNoBuyMedOrPackage()
                    && bookingInfo.getStatusValue() == 4
            ) {
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                    builder.setTitle(getString(R.string.are_you_sure));
                    builder.setContent(getString(R.string.you_will_have_to_consult_));
                    builder.setLeftButton(getString(R.string.cancel));
                    builder.setRightButton(getString(R.string.text_proceed));
                    builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                        @Override
                        public void onRightClick() {
                            popupCallback.callBackPopup("OK", APIConstants.POPUP_24HR_BUY_MEDICINE1, 0, null);
                        }
                    });
                    builder.show();
                } else {
                    new DialogOK(context,
                            getString(R.string.buy_medicine_title),
                            getString(R.string.msg_24hr_buy_medicine),
                            popupCallback, APIConstants.POPUP_24HR_BUY_MEDICINE1, false).show();
                }

            } else if (bookingInfo.isResetMedication) {
                if (bookingInfo.isChosenAtLeastOneMedOrPackagePrescription() == true) {
                    goNextStep();
                } else {
                    if (whiteCoatAddress != null) {
                        processCalculationCost();
                    } else {
                        processPharmacyList();
                    }
                }
            } else {
                goNextStep();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Cancels any cost calculation in flight and posts a new one. The cached pharmacy address must
     * be set before this is called.
     */
    public void processCalculationCost() {
        // clear call back
        if (calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCost);

        handler.post(runnableCalculationCost);
    }

    /**
     * The progress dialog from onResume is hidden right after the request is posted, not when its
     * result arrives, and also when there is no connection.
     */
    public void refreshCardList() {
        if (Utility.isConnectionAvailable(context)) {
            processGetCardList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        hideDialog();
    }

    /**
     * Same cancel, remove and post pattern as the other requests, so repeated refreshes leave one
     * card-list request running.
     */
    public void processGetCardList() {
        // clear call back
        if (cardListAsyncTask != null) {
            cardListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCardList);

        handler.post(runnableCardList);
    }

    public void processAddCard() {
        // clear call back
        if (addCardAsyncTask != null) {
            addCardAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableAddCard);
        handler.post(runnableAddCard);
    }

    /**
     * Logs event "027" when any item is ticked and "026" otherwise, with the current total. It
     * then hides the card panel and pushes the delivery schedule for the current collection type.
     */
    public void goToChooseDeliveryAddress() {
        if (bookingInfo != null) {
            TrackingService.logAnalytics(bookingInfo.isChosenAtLeastOne() ? "027" : "026",
                    new EventProperty()
                            .put("Number of Medications Prescribed", bookingInfo.getNumberOfMedsAndPackages())
                            .put("Purchased", true)
                            .put("Prescription Amount", calculationTotalPrice())
                            .put("Diagnosis", bookingInfo.getDiagnosis())
                            .put("Profile Type", bookingInfo.getProfileType())
                            .put("Consultation ID", bookingInfo.getCode())
            );
        }

        selectCardUILayout.setVisibility(View.GONE);
        DeliveryScheduleFragment deliveryScheduleFragment = DeliveryScheduleFragment.newInstance(
                layerId,
                collectionType,
                bookingInfo);

        pushFragment(layerId, deliveryScheduleFragment, layerId + " Delivery Address", 0, true, false);
    }

    @Override
    public void onDestroy() {
        // The countdown chain is stopped so no tick updates views or opens dialogs after the
        // fragment is destroyed. Any tracked alert dialog is closed too.
        handler.removeCallbacks(changeCountDownRunnable);
        dismissCurrentActiveDialog();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        // A held booking has its delivery type and address cleared on every resume, so returning
        // from later steps starts the choice again. Without a booking, one is fetched by id.
        super.onResume();

        // hidden tab bar layout
        setTabVisibility(false);

        if (bookingInfo == null) {
            processBookingDetail();
        } else {
            // clear previous data from booking
            bookingInfo.setDeliveryType("");
            bookingInfo.setAddressInfo(null);
        }

        // Each resume restarts the countdown tick as well.
        changeCountDownTimer();
        // If the card panel was open, for example after adding a card in the web view, a progress
        // dialog is shown and the card list is reloaded after 2000 ms.
        if (selectCardUILayout.getVisibility() == View.VISIBLE) {
            showDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCardList();
                }
            }, 2000);
        }
        setTitleBar();
    }

    /**
     * Paired with hideDialog, which is called from refreshCardList; the new dialog replaces the
     * stored reference.
     */
    public void showDialog() {
        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }


    public void hideDialog() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }

    }

    /**
     * Dispatches each request result by the id its runnable gave it: 10001 booking detail, 10002
     * pharmacy list, 10003 cost calculation, 10004 add card and 10005 card list. Other ids go to
     * the parent class.
     */
    @Override
    public void callbackJson(Object json, int callBackCode, int id, View convertView) {
        if (callBackCode == 10001) {
            if (json != null && json instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) json;

                if (statusInfo.getErrorCode() == 0) {
                    // The fetched booking replaces the field and the rows are rebuilt from it. A
                    // reset booking stays on this screen without any automatic navigation.
                    bookingInfo = (BookingInfo) statusInfo.getObject();
                    fillData();

                    if (bookingInfo.isResetMedication) {
                        return;
                    }

                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        // For Indonesian users, an unapproved booking goes to the waiting screen.
                        // A booking that already has payment info and a pay URL, or one with
                        // nothing prescribed, goes to delivery payment. Otherwise the user stays
                        // here.
                        if (!bookingInfo.isApproved()) {
                            popupAllFragments();
                            ApproveWaitingFragment approveWaitingFragment = ApproveWaitingFragment.newInstance(layerId, bookingInfo);
                            pushFragment(layerId, approveWaitingFragment, layerId + " Medication(s) / Service(s)", 0, true, false);
                        } else if (isConsultedOrRebuyMeds() && Utility.getPaymentInfo(bookingInfo) != null
                                && !Utility.getPayUrl(bookingInfo).equals("")
                        ) {
                            popupAllFragments();
                            selectCardUILayout.setVisibility(View.GONE);
                            Navigator.showDeliveryPayment(getActivity(), bookingInfo, "", 1);
                        } else if (bookingInfo.getNumberOfMedsAndPackages() == 0) {
                            popupAllFragments();
                            selectCardUILayout.setVisibility(View.GONE);
                            Navigator.showDeliveryPayment(getActivity(), bookingInfo, "", 1);
                        }
                    } else {
                        // Otherwise a booking with items, an unexpired consult end and payment
                        // already set up skips to confirm order with back disabled. A booking with
                        // no items goes to confirm order flagged
                        // EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES. In all other cases the user stays
                        // on this screen.
                        if (bookingInfo.getNumberOfMedsAndPackages() > 0 ) {
                            if(Utility.getTimeExpired(bookingInfo.getConsultEndDate()) > 0) {
                                Bundle arg = new Bundle();
                                if (isConsultedOrRebuyMeds() && Utility.getPaymentInfo(bookingInfo) != null
                                        && !Utility.getPayUrl(bookingInfo).equals("")
                                ) {
                                    popupAllFragments();
                                    selectCardUILayout.setVisibility(View.GONE);
                                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                                    arg.putSerializable("ALLOW_GO_BACK", false);
                                    arg.putString("LAYER_NAME", layerId);
                                    arg.putInt("COLLECT_TYPE", collectionType);
                                    arg.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                                    arg.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                                    arg.putSerializable("BOOKING_INFO", bookingInfo);
                                    arg.putSerializable("ADDRESS", null);
                                    fragment.setArguments(arg);
                                    pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
                                } else {
                                    arg.putSerializable("ALLOW_GO_BACK", true);
                                }
                            }
                        }else {
                            selectCardUILayout.setVisibility(View.GONE);
                            ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                            Bundle arg = new Bundle();
                            arg.putString("LAYER_NAME", layerId);
                            arg.putInt("COLLECT_TYPE", 0);
                            arg.putSerializable("ALLOW_GO_BACK", false);
                            arg.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                            arg.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                            arg.putSerializable("BOOKING_INFO", bookingInfo);
                            arg.putSerializable("ADDRESS", null);
                            arg.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);

                            fragment.setArguments(arg);
                            pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
                        }
                    }

                } else if (statusInfo.getErrorCode() == ErrorCode.BAD_REQUEST) {
                    // On a bad-request error, the detail request is cancelled and at most one
                    // not-found dialog is kept on screen; its OK returns to the booking screen.
                    suspendOnCheckingBookingInfo();
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(),
                                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (callBackCode == 10002) {
            if (json != null && json instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) json;
                if (statusInfo.getErrorCode() == 0) {
                    // Only the first pharmacy listed under the result's pharmacy key is used. An
                    // empty or missing list leaves the cache unset and starts no cost calculation.
                    Hashtable<String, List<AddressInfo>> result = (Hashtable<String, List<AddressInfo>>) statusInfo.getObject();
                    List<AddressInfo> list = result.get("whitecoat_pharmacy");
                    if (list != null && list.size() > 0) {
                        whiteCoatAddress = list.get(0);
                        processCalculationCost();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (callBackCode == 10003) {
            if (json != null) {
                // A StatusInfo result is treated as an error message; success arrives as a
                // BookingInfo whose data is merged into the held booking.
                if (json instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) json;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    // Computed before updateBookingInfo merges the response, so the flag reflects
                    // the booking as it was before pricing.
                    boolean isNoMedsOrPackages = bookingInfo != null && bookingInfo.getNumberOfMedsAndPackages() == 0;
                    selectCardUILayout.setVisibility(View.GONE);
                    BookingInfo tmpBooking = (BookingInfo) json;

                    bookingInfo.updateBookingInfo(tmpBooking);
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        Navigator.showDeliveryPayment(getActivity(), bookingInfo, "", 1);
                    } else {
                        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                        Bundle arg = new Bundle();
                        arg.putString("LAYER_NAME", layerId);
                        arg.putInt("COLLECT_TYPE", 0);
                        arg.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE);
                        arg.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                        arg.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                        arg.putSerializable("BOOKING_INFO", bookingInfo);
                        arg.putSerializable("ADDRESS", null);
                        arg.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", isNoMedsOrPackages);

                        fragment.setArguments(arg);
                        pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (callBackCode == 10004) {

            if (json == null) {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
                return;
            }
            // The raw response text is handed to the add-card web view, together with the number
            // of cards already loaded, or 0 when none are.
            AddCardWebViewFragment addCardWebViewFragment = AddCardWebViewFragment.newInstance(layerId, json.toString(), cardInfoList != null ? cardInfoList.size() : 0);
            pushFragment(layerId, addCardWebViewFragment, layerId + " Settings", 0, true, false);
        } else if (callBackCode == 10005) {
            if (json != null && json instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) json;
                if (statusInfo.getErrorCode() == 0) {
                    cardInfoList = (java.util.List<CardInfo>) statusInfo.getObject();
                    // The loaded list replaces cardInfoList. If no card is chosen yet,
                    // fillupCardInfo picks the default; otherwise it redraws the chosen card.
                    fillupCardInfo();
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else {
            super.callbackJson(json, callBackCode, id, convertView);
        }
    }

    /**
     * Cancels only the request in flight; a detail runnable still queued on the handler is not
     * removed.
     */
    public void suspendOnCheckingBookingInfo() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
    }

    /**
     * Rebuilds the package-prescription rows and hides the section when there are none. isFresh
     * unticks each package first.
     */
    private void updatePackagePrescriptions(boolean isFresh) {
        packagePrescriptionsLayout.removeAllViews();

        if (packagePrescriptions != null && packagePrescriptions.size() > 0) {
            packagePrescriptionsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < packagePrescriptions.size(); i++) {
                PackagePrescription pkg = packagePrescriptions.get(i);
                if (isFresh) {
                    pkg.isSelected = false;
                }

                packagePrescriptionsLayout.addView(getPackagePrescriptionView(i, pkg, packagePrescriptionsLayout));
            }
        } else {
            packagePrescriptionsLayout.setVisibility(View.GONE);
        }
    }

    private void updateMedicalServices(boolean isFresh) {
        medicalServicesLayout.removeAllViews();

        if (medicalServices != null && medicalServices.size() > 0) {
            // Service prices are shown only when the booking's medicalServiceType is marked to
            // appear in the bill, matching the rule calculationTotalPrice uses.
            boolean isShowPrice = bookingInfo != null && bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;

            medicalServicesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < medicalServices.size(); i++) {
                MedicalService service = medicalServices.get(i);
                if (isFresh) {
                    service.isSelected = false;
                }

                medicalServicesLayout.addView(getMedicalServiceView(i, service, medicalServicesLayout, isShowPrice));
            }
        } else {
            medicalServicesLayout.setVisibility(View.GONE);
        }
    }

    private void updatePackageMedicalServices(boolean isFresh) {
        packageMedicalServicesLayout.removeAllViews();

        if (packageMedicalServices != null && packageMedicalServices.size() > 0) {
            boolean isShowPrice = bookingInfo != null && bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;

            packageMedicalServicesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < packageMedicalServices.size(); i++) {
                PackageMedicalService service = packageMedicalServices.get(i);
                if (isFresh) {
                    service.isSelected = false;
                }

                packageMedicalServicesLayout.addView(getPackageMedicalServiceView(i, service, packageMedicalServicesLayout, isShowPrice));
            }
        } else {
            packageMedicalServicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one package row. Its price is always formatted as "$ %.2f", so 12.5 shows as "$
     * 12.50", unless status 4 or 5 blanks it. The included medicines are listed as name and
     * quantity lines.
     */
    public View getPackagePrescriptionView(final int position, final PackagePrescription pkg, ViewGroup viewGroup) {
        // Inflating with the parent but without attaching gives the row layout parameters of the
        // parent's type; the caller adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.medicine_info1, viewGroup, false);

        TextView lblMedicineName = ((TextView) v.findViewById(R.id.lblMedicineName));
        TextView lblToalBillPrice = (TextView) v.findViewById(R.id.lblToalBillPrice);
        LinearLayout detailInfoLayout = (LinearLayout) v.findViewById(R.id.detailInfoLayout);

        RelativeLayout tickLayout = (RelativeLayout) v.findViewById(R.id.tickLayout);
        RelativeLayout borderLayout = (RelativeLayout) v.findViewById(R.id.borderLayout);
        ImageView imgTick = (ImageView) v.findViewById(R.id.imgTick);

        lblMedicineName.setText(pkg.name);
        lblToalBillPrice.setText(String.format("$ %.2f", pkg.amount));

        // The toggle handler is attached only for statuses other than 2 to 5, following
        // setupTickLayoutView; clicks then keep bookingInfo's package list and the total in step.
        setupTickLayoutView(pkg.statusValue, pkg.isSelected, tickLayout, imgTick, borderLayout, lblToalBillPrice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkg.isSelected = !pkg.isSelected;

                if (pkg.isSelected) {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                } else {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                }

                packagePrescriptions.set(position, pkg);
                bookingInfo.packagePrescriptions = packagePrescriptions;

                checkChosenOneMedicine();

                calculationTotalPrice();
            }
        });

        detailInfoLayout.removeAllViews();
        if (pkg.medications != null && pkg.medications.size() > 0) {
            int top = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (PrescriptionInfo prescriptionInfo : pkg.medications) {
                TextView tv = createNormalTextView(String.format("%s x %s ", prescriptionInfo.getName(), Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
                detailInfoLayout.addView(tv);

                // addView without parameters lets the LinearLayout generate
                // LinearLayout.LayoutParams, so the cast holds. The margin set afterwards is
                // applied on the next layout pass.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                layoutParams.topMargin = top;
            }
        }

        checkChosenOneMedicine();

        calculationTotalPrice();

        return v;
    }

    /**
     * Builds one medical-service row with an optional price and an exclusion badge when the
     * service is on the exclusion list. It uses the same tick rules and toggle pattern as the
     * package rows.
     */
    public View getMedicalServiceView(final int position, final MedicalService service, ViewGroup viewGroup, boolean showPrice) {
        View v = LayoutInflater.from(context).inflate(R.layout.medicine_info1, viewGroup, false);

        TextView lblMedicineName = ((TextView) v.findViewById(R.id.lblMedicineName));
        TextView lblToalBillPrice = (TextView) v.findViewById(R.id.lblToalBillPrice);
        LinearLayout detailInfoLayout = (LinearLayout) v.findViewById(R.id.detailInfoLayout);

        View tickLayout = v.findViewById(R.id.tickLayout);
        RelativeLayout borderLayout = (RelativeLayout) v.findViewById(R.id.borderLayout);
        ImageView imgTick = (ImageView) v.findViewById(R.id.imgTick);

        lblMedicineName.setText(service.nameDisplay);
        if (showPrice) {
            lblToalBillPrice.setVisibility(View.VISIBLE);
            lblToalBillPrice.setText(String.format("$ %.2f", service.price));
        } else {
            lblToalBillPrice.setVisibility(View.GONE);
        }
        if (service.getIsInExclusionList()) {
            v.findViewById(R.id.view_insurance_not_corve).setVisibility(View.VISIBLE);
        }

        setupTickLayoutView(service.statusValue, service.isSelected, tickLayout, imgTick, borderLayout, lblToalBillPrice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.isSelected = !service.isSelected;

                if (service.isSelected) {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                } else {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                }

                medicalServices.set(position, service);
                bookingInfo.medicalServices = medicalServices;

                checkChosenOneMedicine();

                calculationTotalPrice();
            }
        });

        checkChosenOneMedicine();

        calculationTotalPrice();

        return v;
    }

    /**
     * Builds one service-package row; its detail area lists each included service by display name.
     */
    public View getPackageMedicalServiceView(final int position, final PackageMedicalService pkg, ViewGroup viewGroup, boolean showPrice) {
        View v = LayoutInflater.from(context).inflate(R.layout.medicine_info1, viewGroup, false);

        TextView lblMedicineName = ((TextView) v.findViewById(R.id.lblMedicineName));
        TextView lblToalBillPrice = (TextView) v.findViewById(R.id.lblToalBillPrice);
        LinearLayout detailInfoLayout = (LinearLayout) v.findViewById(R.id.detailInfoLayout);

        RelativeLayout tickLayout = (RelativeLayout) v.findViewById(R.id.tickLayout);
        RelativeLayout borderLayout = (RelativeLayout) v.findViewById(R.id.borderLayout);
        ImageView imgTick = (ImageView) v.findViewById(R.id.imgTick);

        lblMedicineName.setText(pkg.name);
        if (showPrice) {
            lblToalBillPrice.setVisibility(View.VISIBLE);
            lblToalBillPrice.setText(String.format("$ %.2f", pkg.amount));
        } else {
            lblToalBillPrice.setVisibility(View.GONE);
        }
        if (pkg.getIsInExclusionList()) {
            v.findViewById(R.id.view_insurance_not_corve).setVisibility(View.VISIBLE);
        }
        setupTickLayoutView(pkg.statusValue, pkg.isSelected, tickLayout, imgTick, borderLayout, lblToalBillPrice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkg.isSelected = !pkg.isSelected;

                if (pkg.isSelected) {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                } else {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                }

                packageMedicalServices.set(position, pkg);
                bookingInfo.packageMedicalServices = packageMedicalServices;

                checkChosenOneMedicine();

                calculationTotalPrice();
            }
        });

        detailInfoLayout.removeAllViews();
        if (pkg.medicalServices != null && pkg.medicalServices.size() > 0) {
            int top = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (MedicalService medicalService : pkg.medicalServices) {
                TextView tv = createNormalTextView(medicalService.nameDisplay);
                detailInfoLayout.addView(tv);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                layoutParams.topMargin = top;
            }
        }

        checkChosenOneMedicine();

        calculationTotalPrice();

        return v;
    }

    /**
     * Applies the shared status rule for rows. Statuses 2 and 3 show a not-selectable tick, 4 and
     * 5 hide the tick and blank the price, and any other status shows the current selection and
     * attaches the click handler to the border.
     */
    private void setupTickLayoutView(int status, boolean isSelected, View tickLayout, ImageView imgTick, View borderLayout, TextView lblToalBillPrice, View.OnClickListener listener) {
        switch (status) {
            case 2:
            case 3:
                imgTick.setBackgroundResource(R.drawable.icon_not_selected);
                borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                break;

            case 4:
            case 5:
                tickLayout.setVisibility(View.GONE);
                lblToalBillPrice.setText("");
                borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                break;

            default:
                if (isSelected) {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                } else {
                    imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                }

                borderLayout.setOnClickListener(listener);
                break;
        }
    }

    /**
     * The typeface is loaded from the asset path named in the font_regular string on every call.
     * The size of 14 uses the scaled-pixel unit that setTextSize applies by default.
     */
    private TextView createNormalTextView(String text) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_regular));
        TextView tv = new TextView(context);
        tv.setTypeface(typeface);
        tv.setTextColor(context.getResources().getColor(R.color.textPrimary));
        tv.setTextSize(14);
        tv.setText(text);
        return tv;
    }
}
