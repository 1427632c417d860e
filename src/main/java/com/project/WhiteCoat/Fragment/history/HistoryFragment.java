/*
 * Shows the user's consultation history as a paged list and opens the matching detail screen when
 * a row is tapped. HistoryPresenter does the loading and calls back into onLoadedHistory,
 * onLoadedNextHistory, onShowRefresh and onProcessNavigate. Rows of type "Refill medication" skip
 * the presenter: their detail is requested by runnableRefillMedication, which is posted on the
 * handler. The tapped row and its target are kept in historyTemp and goToPage until that request
 * answers. The inflated view is cached in thisView, so a returning fragment reuses its list
 * instead of building and loading it again.
 */
package com.project.WhiteCoat.Fragment.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.HistoryListAdapter2;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.Fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.DeliveryTrackingWrapperFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.MedicalServicesFragment;
import com.project.WhiteCoat.Fragment.MemoDocumentFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.ReceiptFragment;
import com.project.WhiteCoat.Fragment.ReferralDocumentFragment;
import com.project.WhiteCoat.Fragment.RefillMedicationSummyFragment;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.Specialist;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.ReferralLetterDocumentActivity;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class HistoryFragment extends BaseFragment implements HistoryContact.View {
    /**
     * Kept across onCreateView calls; only the first call inflates, binds, reads arguments and
     * starts loading.
     */
    private View thisView;
    private Context context;
    private String layerId;
    /**
     * Replaced on every onCreateView; processRefillMedication uses it to remove the pending refill
     * runnable and post it again.
     */
    private Handler handler;

    /**
     * The layer id goes under "LAYER_NAME", which DataFromPreviousPage reads back; it names the
     * stack that every later pushFragment call targets.
     */
    public static HistoryFragment newInstance(String layerId) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a notification under "PUSH"; when DataFromPreviousPage finds it, the consultation
     * summary is pushed at once, on top of this list.
     */
    public static HistoryFragment newInstance(String layerId, String fromScreen, NotificationInfo data) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putString("FROM_SCREEN", fromScreen);
        args.putSerializable("PUSH", data);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;

    @BindView(R.id.rcv_history)
    protected RecyclerView rcvHistory;

    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;

    HistoryPresenter mPresenter;

    private HistoryListAdapter2 historyListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        // The order matters: onInitData creates mPresenter and historyListAdapter before onUISetup
        // attaches the adapter and onEventSetup registers listeners on both, and onLoadData runs
        // last so results arrive at a wired-up list.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.history_list2, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            onInitData();
            onUISetup();
            onEventSetup();
            onLoadData();
            callingGoogleAnalytic("Consultation History");
        } else {
            // A reused view can still be attached to the previous container, and Android throws if
            // a view that already has a parent is added again, so it is detached first.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // The view must hold focus for the key listener below to receive the back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();

        thisView.setOnKeyListener((v, keyCode, event) -> {
            // Only the release of the back key is consumed and routed to onBackPressed; the press
            // and any other key return false and go through normal handling.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else
                return false;
        });

        return thisView;
    }

    /**
     * Reads the layer id and, when a notification was passed under "PUSH", opens its summary
     * straight away. Any exception here, such as a failed cast, is printed and swallowed, so the
     * list still loads.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            try {
                NotificationInfo notificationInfo = (NotificationInfo) getArguments().get("PUSH");
                if (notificationInfo != null) {
                    Fragment fragment = CompleteConsultationFragment.newInstance(layerId, "Consultation History", notificationInfo);
                    pushFragment(layerId, fragment, layerId + " Summary", 0, true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The presenter keeps this fragment as its view; the adapter starts empty and onLoadedHistory
     * fills it.
     */
    private void onInitData() {
        mPresenter = new HistoryPresenter(this);
        historyListAdapter = new HistoryListAdapter2(getContext(), new ArrayList<>());
    }

    private void onUISetup() {
        rcvHistory.setAdapter(historyListAdapter);
    }

    private void onLoadData() {
        mPresenter.onLoadHistory();
    }

    /**
     * The last tapped row and its navigation code. runnableRefillMedication reads them when its
     * response arrives, so a new tap before then replaces the target of the pending request.
     */
    HistoryBookingInfo historyTemp;
    int goToPage;

    public void onEventSetup() {
        // Pull-to-refresh reloads page 1. Offline, the spinner is stopped here because no request
        // will stop it.
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(context)) {
                mPresenter.onLoadHistory();
            } else {
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        rcvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot scroll further down. Every
                // scroll-state change at the bottom asks for the next page; the presenter ignores
                // calls while a page is loading or when none are left.
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onLoadNextHistory();
                }
            }
        });

        historyListAdapter.setListener((historyInfo, type) -> {
            // The match is exact and case-sensitive. Only these refill rows check connectivity
            // before acting; all other rows go straight to the presenter for the booking detail.
            if (historyInfo.getHistoryType().equals("Refill medication")) {
                if (Utility.isConnectionAvailable(context)) {
                    historyTemp = historyInfo;
                    goToPage = type;
                    processRefillMedication();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            } else {
                historyTemp = historyInfo;
                goToPage = type;
                // The rebuy flag is 1 only for NAVIGATE_REBUY_MED and is sent with the booking
                // detail request; every other code sends 0.
                int rebuy = type == NAVIGATE_REBUY_MED ? 1 : 0;
                mPresenter.onLoadBookingDetail(historyInfo, type, rebuy);
            }
        });
    }

    /**
     * Navigation codes the adapter passes as type, forwarded through the presenter to
     * onProcessNavigate. For refill rows they are stored in goToPage, and only
     * NAVIGATE_HISTORY_DETAIL and NAVIGATE_RECEIPT lead anywhere.
     */
    public static final int NAVIGATE_MEDICATION_DETAIL = 1;
    public static final int NAVIGATE_DELIVERY_STATUS = 2;
    public static final int NAVIGATE_MEDICAL_DOCUMENT = 3;
    public static final int NAVIGATE_MEDICAL_CERTIFICATE = 4;
    public static final int NAVIGATE_MEMO = 5;
    public static final int NAVIGATE_RECEIPT = 6;
    public static final int NAVIGATE_MEDICAL_SERVICE = 7;
    public static final int NAVIGATE_HISTORY_DETAIL = 8;
    public static final int NAVIGATE_REBUY_MED = 9;


    /**
     * Called by the presenter once the booking detail has loaded. Most cases log an analytics
     * event through logViewDocument and then push a screen onto the layerId stack. A code that
     * matches no case does nothing.
     */
    @Override
    public void onProcessNavigate(HistoryBookingInfo historyInfo, BookingInfo bookingInfo, int type) {
        Fragment fragment;
        Bundle bundle;
        switch (type) {
            case NAVIGATE_MEDICATION_DETAIL: {
                // Prescriptions with status 2 or 3 count as purchased. For example, four
                // prescriptions with statuses 1, 2, 3 and 3 give totalMeds 4 and totalPurchased 3.
                // A null or empty list leaves both at 0.
                int totalMeds = 0;
                int totalPurchased = 0;
                if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                    totalMeds = bookingInfo.getPrescriptionInfos().size();
                    for (PrescriptionInfo prescriptionInfo : bookingInfo.getPrescriptionInfos()) {
                        if (prescriptionInfo.getStatusValue() == 2 || prescriptionInfo.getStatusValue() == 3) {
                            totalPurchased++;
                        }
                    }
                }

                logViewDocument("034",
                        new EventProperty()
                                .put("Viewed Prescription", true)
                                .put("Number of Medications Prescribed", totalMeds)
                                .put("Number of Medications Purchased", totalPurchased),
                        bookingInfo);

                fragment = new PrescriptionFragment();
                bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Prescription", 0, true, false);
                break;
            }
            case NAVIGATE_DELIVERY_STATUS: {
                logViewDocument("035",
                        new EventProperty()
                                .put("Viewed Delivery Status", true)
                                .put("Current Delivery Status", bookingInfo.getDeliveryStatusDisplay()),
                        bookingInfo);
                fragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
                pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                break;
            }
            case NAVIGATE_MEDICAL_DOCUMENT: {
                EventProperty eventProperty = new EventProperty()
                        .put("Viewed Referral Letter", true);
                // The specialist properties are added only when the booking has a specialist;
                // otherwise the event carries only the flag.
                Specialist specialist = bookingInfo.getSpecialist();
                if (specialist != null) {
                    eventProperty.put("Specialist Doctor - Name", specialist.getName());
                    eventProperty.put("Specialist Doctor - Clinic Name", specialist.getClinicName());
                    eventProperty.put("Specialist Doctor - Specialisation", specialist.getType());
                }

                logViewDocument("032", eventProperty, bookingInfo);

                // Exactly one referral opens that document directly. A null list, an empty list or
                // two or more referrals all go to ReferralLetterDocumentActivity.
                if (bookingInfo.getReferrals() != null && bookingInfo.getReferrals().size() == 1) {    //only 1 referral letter document
                    fragment = ReferralDocumentFragment.newInstance(bookingInfo, bookingInfo.getReferrals().get(0));
                    pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                } else {    //more than 1 referral letter documents
                    Intent intent = ReferralLetterDocumentActivity.getCallingIntent(context, bookingInfo);
                    startActivity(intent);
                }
                break;
            }
            case NAVIGATE_MEDICAL_CERTIFICATE: {
                // The day count comes from Utility.getDifferentInDays over the certificate's begin
                // and end dates and is logged with the certificate's note.
                long days = Utility.getDifferentInDays(bookingInfo.getMedicalCertificationBeginDate(), bookingInfo.getMedicalCertificationEndDate());
                logViewDocument("031",
                        new EventProperty()
                                .put("Viewed Medical Certicate", true)
                                .put("Number of Days", days)
                                .put("Additional Notes", bookingInfo.getMCAdditonalNote()),
                        bookingInfo);
                fragment = CertificateDocumentFragment.newInstance(bookingInfo);
                pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                break;
            }
            case NAVIGATE_MEMO: {
                logViewDocument("033",
                        new EventProperty()
                                .put("Viewed Memo", true),
                        bookingInfo);
                fragment = new MemoDocumentFragment();
                bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putInt("TYPE", 3);
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                break;
            }
            case NAVIGATE_RECEIPT: {
                fragment = new ReceiptFragment();
                bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Feedback", 0, true, false);
                break;
            }
            case NAVIGATE_MEDICAL_SERVICE:
                fragment = new MedicalServicesFragment();
                bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putInt("TYPE", 4);
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Other Services", 0, true, false);
                break;
            case NAVIGATE_HISTORY_DETAIL:
                fragment = CompleteConsultationFragment.newInstance(layerId, "Consultation History", bookingInfo);
                pushFragment(layerId, fragment, layerId + " Summary", 0, true, false);
                break;
            case NAVIGATE_REBUY_MED:
                // Nothing happens unless the row allows rebuy and carries a non-empty expiry date.
                // The date is parsed with the millisecond pattern, and the rebuy screen opens only
                // while the current time is before it.
                if (historyInfo.isCanRebuy()) {
                    if (!TextUtils.isEmpty(historyInfo.getRebuyExpiredDate())) {
                        //make sure the date still in the range
                        DateTime rebuyExpiration = Utility.parseDate(historyInfo.getRebuyExpiredDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", true);
                        if (DateTime.now().isBefore(rebuyExpiration)) {//valid expiration date, process rebuy
                            String rebuyConsultationCode = bookingInfo.getCode();
                            TrackingService.logAnalytics(
                                    "076",
                                    new EventProperty()
                                            .put("Consultation ID", rebuyConsultationCode)
                                            .put("Viewed Reactivated Purchase", true)
                            );
                            // The countdown is stored from this booking before the
                            // dispensed-medicine screen is pushed.
                            Utility.setStartupCountDownDate(context, bookingInfo);

                            fragment = DispensedMedicineFragment.newInstance(layerId, "", bookingInfo);
                            pushFragment(layerId, fragment, layerId + " Medication(s) / Service(s)", 0, true, false);
                        } else { //expired
                            // On an expired date, the dialog shows the formatted expiry.
                            // Confirming it clears the row's rebuy flag and refreshes the adapter
                            // so the row shows the change; this happens only when isInLayout() is
                            // true.
                            String expiredDate = Utility.formatHistoryBookingDate(historyInfo.getRebuyExpiredDate());
                            new DialogOK(context, getString(R.string.alert), getString(R.string.rebuy_meds_expired_prompt, expiredDate), false, false, v -> {
                                if (isInLayout()) {
                                    historyInfo.setCanRebuy(false);
                                    historyListAdapter.notifyDataSetChanged();
                                }
                            }).show();
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onLoadedHistory(List<HistoryBookingInfo> historyList) {
        // A null or empty first page hides the list and shows the no-record label. Otherwise the
        // adapter's contents are replaced.
        if (historyList != null && historyList.size() > 0) {
            historyListAdapter.setHistory(historyList);
            rcvHistory.setVisibility(View.VISIBLE);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            rcvHistory.setVisibility(View.GONE);
            lblNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadedNextHistory(List<HistoryBookingInfo> historyList) {
        // Receives only the newly fetched page, which the adapter appends.
        historyListAdapter.insertHistory(historyList);
    }

    @Override
    public void onShowRefresh(boolean isShow) {
        // The view may not be bound when a presenter callback arrives, so the spinner is set only
        // when it exists.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(isShow);
        }
    }

    /**
     * Builds the refill-detail request from historyTemp's id. A StatusInfo response is shown as an
     * alert message. Any other non-null response is treated as RefillMedicineInfo and, depending
     * on goToPage, opens either the refill summary or the receipt. The receipt gets it under
     * "REFILL_BOOKING_INFO" instead of "BOOKING_INFO". Other codes and null data do nothing.
     */
    Runnable runnableRefillMedication = new Runnable() {
        @Override
        public void run() {
            refillMedicationDetailAsyncTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_REFILL_MEDICATION_DETAIL, historyTemp.getId()), null,
                    new JsonCallback() {
                        @Override
                        public void jsonError(String refMess, int resultCode) {

                        }

                        @Override
                        public void callbackJson(Object data, int method, int dataCount, View noRecordIcon) {
                            if (data != null) {
                                if (data instanceof StatusInfo) {
                                    StatusInfo statusInfo = (StatusInfo) data;
                                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                                } else {
                                    RefillMedicineInfo refillMedicineInfo = (RefillMedicineInfo) data;

                                    if (goToPage == NAVIGATE_HISTORY_DETAIL) {
                                        Bundle args = new Bundle();
                                        RefillMedicationSummyFragment fragment = new RefillMedicationSummyFragment();
                                        args.putString("LAYER_NAME", layerId);
                                        args.putString("FROM_SCREEN", "Consultation History");
                                        args.putSerializable("REFILL_MEDICATION_LIST", refillMedicineInfo);
                                        fragment.setArguments(args);
                                        pushFragment(layerId, fragment, layerId + " Refill Medication", 0, true, false);
                                    } else if (goToPage == NAVIGATE_RECEIPT) {
                                        ReceiptFragment fragment = new ReceiptFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("LAYER_NAME", layerId);
                                        bundle.putSerializable("REFILL_BOOKING_INFO", refillMedicineInfo);
                                        fragment.setArguments(bundle);
                                        pushFragment(layerId, fragment, layerId + " Feedback", 0, true, false);
                                    }
                                }
                            }
                        }
                    }, APIConstants.ID_REFILL_MEDICATION_DETAIL, false, 2);
        }
    };

    private ConnectionAsyncTask refillMedicationDetailAsyncTask;

    /**
     * Cancels any earlier refill request and drops a not-yet-run runnable before posting again, so
     * quick repeated taps do not stack requests.
     */
    public void processRefillMedication() {
        if (refillMedicationDetailAsyncTask != null) {
            refillMedicationDetailAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableRefillMedication);
        handler.post(runnableRefillMedication);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the front, restoring the title, menu and tab bar
        // that other pushed screens may have changed.
        setMenuVisibility(true, 0, getString(R.string.consultation_history), 4);
        setTabVisibility(true);
        getUnreadNotiNumber();
    }

    /**
     * Copies the case-specific properties into a new EventProperty and adds the doctor, the
     * consultation code and the patient fields. Without a profile, location and patient id are
     * logged as empty strings; without a child profile, the child id is null. getDoctorInfo() is
     * dereferenced directly, so the booking must carry doctor info.
     */
    private void logViewDocument(String event, EventProperty eventProperty, BookingInfo bookingInfo) {
        String location = "";
        String patientId = "";

        ProfileInfo2 profileInfo = getProfileInfo2();
        if (profileInfo != null) {
            location = profileInfo.getHomeAddress();
            patientId = profileInfo.getCode();
        }

        TrackingService.logAnalytics(event,
                new EventProperty(eventProperty)
                        .put("Doctor - Name", bookingInfo.getDoctorInfo().getFullName())
                        .put("Consultation ID", bookingInfo.getCode())
                        .put("Location", location)
                        .put("Patient ID", patientId)
                        .put("Patient ID (Child)", bookingInfo.getChildProfileInfo() != null ? bookingInfo.getChildProfileInfo().getId() : null)
        );
    }

}
