/*
 * Shows the summary of a finished consultation: its code, date and duration, diagnosis,
 * instructions, the doctor, and status rows for the prescription, medical letter, certificate,
 * delivery, memo and services, most of which open a detail screen when tapped. The newInstance
 * factories store a booking, a push notification or a bare booking id as arguments, and
 * DataFromPreviousPage reads them once. onResume then either refetches the booking detail through
 * a Handler-posted runnable when online, or redraws from the held BookingInfo when offline.
 * callbackJson takes the detail response (id 10001), replaces bookingInfo and redraws it through
 * fillData; it also reports the result of the email-documents request. The fromScreen value
 * "Consultation History" hides the Done controls and lets the back key leave the screen; otherwise
 * back is swallowed until Done is tapped.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.ReferralLetterDocumentActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.greenrobot.eventbus.EventBus;

public class CompleteConsultationFragment extends BaseFragmentNew implements View.OnClickListener, PopupCallback, JsonCallback {
    /**
     * Inflated once and kept for the fragment's lifetime, so later onCreateView calls reuse the
     * same bound views instead of rebuilding them.
     */
    private View thisView;
    private Context context;
    /**
     * Set to this in onCreateView and handed to the booking-not-found dialog, so its button comes
     * back to callBackPopup.
     */
    private PopupCallback popupCallback;
    @BindView(R.id.lblConsultationCode) protected TextView lblConsultationCode;
    @BindView(R.id.lblDiagnosis) protected TextView lblDiagnosis;
    @BindView(R.id.lblWhatShouldDo) protected TextView lblWhatShouldDo;
    @BindView(R.id.lblDuration) protected TextView lblDuration;
    @BindView(R.id.lblDateTime) protected TextView lblDateTime;
    @BindView(R.id.lblRecipientName) protected TextView lblName;
    @BindView(R.id.lblChildName) protected TextView lblChildName;
    @BindView(R.id.lblViewProfile) protected TextView lblViewProfile;
    @BindView(R.id.lblProvideFeedback) protected TextView lblProvideFeedback;
    @BindView(R.id.lblDone) protected TextView lblDone;
    @BindView(R.id.lblEndConsultation) protected TextView lblEndConsultation;
    @BindView(R.id.serviceLayout) protected RelativeLayout serviceLayout;
    @BindView(R.id.memoLayout) protected RelativeLayout memoLayout;
    @BindView(R.id.lblDeliveryStatus) protected TextView lblDeliveryStatus;
    @BindView(R.id.lblMLStatus) protected TextView lblMLStatus;
    @BindView(R.id.lblMCStatus) protected TextView lblMCStatus;
    @BindView(R.id.imgTickRefreshPrescriptionStatus) protected ImageView imgTickRefreshPrescriptionStatus;
    @BindView(R.id.imgTickRefreshMLStatus) protected ImageView imgTickRefreshMLStatus;
    @BindView(R.id.imgTickRefreshMCStatus) protected ImageView imgTickRefreshMCStatus;
    @BindView(R.id.urDiagnosisLayout) protected LinearLayout urDiagnosisLayout;
    @BindView(R.id.youShouldDoLayout) protected LinearLayout youShouldDoLayout;
    @BindView(R.id.wholeLayout) protected LinearLayout wholeLayout;
    @BindView(R.id.groupDeliveryStatus)
    protected ViewGroup groupDeliveryStatus;
    @BindView(R.id.viewDeliLine)
    protected View viewDeliLine;
    @BindView(R.id.buttonLayout) protected LinearLayout buttonLayout;
    @BindView(R.id.doctorInfoLayout) protected RelativeLayout doctorInfoLayout;
    @BindView(R.id.imgPhoto) protected ImageView imgPhoto;
    @BindView(R.id.medicalLetterLayout) protected RelativeLayout medicalLetterLayout;
    @BindView(R.id.medicalCertificateLayout) protected RelativeLayout medicalCertificateLayout;
    @BindView(R.id.deliveryStatusLayout) protected RelativeLayout deliveryStatusLayout;
    @BindView(R.id.prescriptionLayout) protected RelativeLayout prescriptionLayout;
    @BindView(R.id.receiptLayout) protected RelativeLayout receiptLayout;
    @BindView(R.id.refreshDeliveryLayout) protected RelativeLayout refreshDeliveryLayout;
    @BindView(R.id.refreshPrescriptionLayout) protected RelativeLayout refreshPrescriptionLayout;
    @BindView(R.id.refreshMLLayout) protected RelativeLayout refreshMLLayout;
    @BindView(R.id.refreshMCLayout) protected RelativeLayout refreshMCLayout;
    @BindView(R.id.detailInfo2Layout) protected LinearLayout detailInfo2Layout;
    @BindView(R.id.childLayout) protected LinearLayout childLayout;
    @BindView(R.id.imgTickRefreshDeliveryStatus) protected ImageView imgTickRefreshDeliveryStatus;
    @BindView(R.id.tv_contact_note)
    protected TextView tvContactNote;
    @BindView(R.id.tvEmailToMyself)
    protected TextView tvEmailToMyself;
    @BindView(R.id.lblTextCertificate)
    protected TextView tvCertificate;
    @BindView(R.id.lblTextPrescription)
    protected TextView tvPrescription;

    /**
     * Set from the "PUSH" argument and cleared once the delivery tracking screen has been pushed
     * for it, so later detail refreshes do not push that screen again.
     */
    private NotificationInfo pushNotiInfo;
    private BookingInfo bookingInfo;
    /**
     * Set to this in onCreateView and passed to every ConnectionAsyncTask, so both responses come
     * back through callbackJson.
     */
    private JsonCallback jsonCallback;
    private Handler handler;
    /**
     * layerId is the navigation layer every detail screen is pushed onto and the prefix of each
     * pushed fragment's tag. fromScreen switches between the history layout and the
     * payment-complete layout.
     */
    private String layerId, fromScreen;
    /**
     * Read by the back-key listener: the back key leaves the screen only when this is true. It is
     * set by fillData from fromScreen and by the Done button.
     */
    private boolean canGoBack = false;
    /**
     * Kept so that a second failed detail response does not stack another dialog while one is
     * still showing.
     */
    private DialogOK dialogBookingNotFound;
    /**
     * Holds the latest booking detail task so processBookingDetail can cancel it before starting
     * another.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask;
    /**
     * Filled lazily by getActivityContact, and only when the host is a DeliveryPayment3rdActivity.
     */
    OnDeliveryPayment3rdContact activityInterface;

    /**
     * No fromScreen is stored here, so this screen uses the payment-complete layout with the Done
     * button and a swallowed back key.
     */
    public static CompleteConsultationFragment newInstance(String layerName, BookingInfo bookingInfo) {
        CompleteConsultationFragment completeConsultationFragment = new CompleteConsultationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putSerializable("BOOKING_INFO",bookingInfo);
        completeConsultationFragment.setArguments(bundle);
        return completeConsultationFragment;
    }

    /**
     * The push's key id becomes the booking id in DataFromPreviousPage, and the push type later
     * decides whether delivery tracking opens after the detail loads.
     */
    public static CompleteConsultationFragment newInstance(String layerName, String fromScreen, NotificationInfo push) {
        CompleteConsultationFragment completeConsultationFragment = new CompleteConsultationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putString("FROM_SCREEN", fromScreen);
        bundle.putSerializable("PUSH", push);
        completeConsultationFragment.setArguments(bundle);
        return completeConsultationFragment;
    }

    /**
     * Same as the two-argument booking factory, but with a fromScreen that chooses the history or
     * payment-complete layout.
     */
    public static CompleteConsultationFragment newInstance(String layerName, String fromScreen, BookingInfo bookingInfo) {
        CompleteConsultationFragment completeConsultationFragment = new CompleteConsultationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putString("FROM_SCREEN", fromScreen);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        completeConsultationFragment.setArguments(bundle);
        return completeConsultationFragment;
    }

    /**
     * Only an id is stored, so fillData draws nothing until the detail response supplies a
     * BookingInfo.
     */
    public static CompleteConsultationFragment newInstance(String layerName, String fromScreen, String bookingID) {
        CompleteConsultationFragment completeConsultationFragment = new CompleteConsultationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putString("FROM_SCREEN", fromScreen);
        bundle.putString("BOOKING_ID", bookingID);
        completeConsultationFragment.setArguments(bundle);
        return completeConsultationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // These are assigned on every call, including when the cached view is reused, so the
        // runnables and dialogs use the current activity and this fragment as callback.
        context = getActivity();
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // Binding, argument reading and initUI run only on first creation; a reused view keeps its
        // listeners and data.
        if(thisView == null) {
            thisView = inflater.inflate(R.layout.complete_consultation, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            if (fromScreen != null && fromScreen.equals("Consultation History")) {
                GoogleAnalytic.getIntance().callingGoogleAnalytic("Payment Complete");
            } else {
                GoogleAnalytic.getIntance().callingGoogleAnalytic("Summary");
            }
        } else {
            // A reused view can still be attached to the previous container, and Android throws if
            // a view with a parent is added again, so it is detached first.
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        // The OnKeyListener only gets key events while the view holds focus, so focus is requested
        // on every creation.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // We only interested in the event when user releases a key
                if (event.getAction() == KeyEvent.ACTION_UP){
                    // A released back key is always consumed here; it is forwarded to the activity
                    // only when canGoBack is true, so until then back does nothing on this screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if(canGoBack) {
                            if(getActivity() != null)
                                getActivity().onBackPressed();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        return thisView;
    }

    /**
     * Cancels any running detail request, then clears and re-posts the runnable. Because of this,
     * several quick taps on the refresh rows leave at most one pending request on this handler.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    /**
     * Removing the runnable before posting it keeps repeated taps from queuing more than one email
     * request on this handler.
     */
    public void processEmailMedicalDocsToMyself() {
        handler.removeCallbacks(runnableEmailDocsToMyself);
        handler.post(runnableEmailDocsToMyself);
    }

    /**
     * Shared by both runnables. It starts as the "BOOKING_ID" argument or the push key id, and
     * runnableBookingDetail overwrites it. The email request therefore uses the id from the last
     * detail request, or the argument id if no detail request has run yet.
     */
    String bookingID = "";
    Runnable runnableBookingDetail = new Runnable() {
        public void run() {
            // The held booking's id wins over the push's key id. If both are null, the argument id
            // is kept. Once a response has replaced bookingInfo, every later refresh uses the id
            // from that response.
            if(bookingInfo != null){
                bookingID = bookingInfo.getBookingId();
            }else if(pushNotiInfo != null){
                bookingID = pushNotiInfo.getKeyID();
            }

            // A null id means no source supplied one, so no request is made. The response is
            // matched in callbackJson by id 10001.
            if(bookingID != null){
                bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_BOOKING_DETAIL, bookingID), null, jsonCallback, 10001, true, 2);
            }
        }
    };

    private Runnable runnableEmailDocsToMyself = new Runnable() {
        public void run() {
            // Not cancelled or tracked like the detail task. Its response is matched in
            // callbackJson by ID_EMAIL_MEDICAL_DOCS_TO_MYSELF.
            new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_SEND_ALL_MEDICAL_DOCS, bookingID), null, jsonCallback, APIConstants.ID_EMAIL_MEDICAL_DOCS_TO_MYSELF, true, 2);
        }
    };

    /**
     * Each cast is wrapped in a try so an argument of the wrong type leaves the field at its
     * previous value instead of crashing. A present push then overrides the "BOOKING_ID" argument.
     */
    public void DataFromPreviousPage(){
        if(getArguments() != null){
            layerId = (String) getArguments().get("LAYER_NAME");
            fromScreen = (String) getArguments().get("FROM_SCREEN");
            bookingID = (String) getArguments().get("BOOKING_ID");
            try {
                bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            } catch (Exception e) {
            }
            try {
                pushNotiInfo = (NotificationInfo) getArguments().get("PUSH");
                if (pushNotiInfo != null) {
                    bookingID = pushNotiInfo.getKeyID();
                }
                // When both a booking and a push are present, delivery tracking is pushed at once
                // and the push is cleared, so callbackJson will not push it a second time.
                if (bookingInfo != null && pushNotiInfo != null) {//Delivery
                    DeliveryTrackingWrapperFragment deliveryTrackingWrapperFragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
                    pushFragment(layerId, deliveryTrackingWrapperFragment, layerId + " Feedback", 0, true, false);
                    pushNotiInfo = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Routes every tap target to onClick. lblViewProfile is wired later in fillData, and only when
     * doctor info exists. The certificate title depends on whether the user is Indonesian.
     * fillData then draws whatever booking is already held, which is nothing when only an id was
     * passed.
     */
    public void initUI() {
        receiptLayout.setOnClickListener(this);
        medicalLetterLayout.setOnClickListener(this);
        medicalCertificateLayout.setOnClickListener(this);
        prescriptionLayout.setOnClickListener(this);

        doctorInfoLayout.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);
        refreshDeliveryLayout.setOnClickListener(this);
        lblProvideFeedback.setOnClickListener(this);
        lblDone.setOnClickListener(this);
        deliveryStatusLayout.setOnClickListener(this);
        refreshPrescriptionLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        refreshMCLayout.setOnClickListener(this);
        refreshMLLayout.setOnClickListener(this);
        memoLayout.setOnClickListener(this);
        tvEmailToMyself.setOnClickListener(this);
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            tvCertificate.setText(getString(R.string.medical_certificate_indo));
        } else {
            tvCertificate.setText(getString(R.string.medical_certificate));
        }
        fillData();
    }

    @Override
    protected int getFragmentLayoutId() {
        return 0;
    }

    /**
     * The booking-not-found dialog returns the user to LAYER_BOOKING. The documents-not-ready
     * dialog sends the email request. Any other popup id goes to the base class.
     */
    @Override
    public void callBackPopup(Object object, int popupId, int type, Object object2) {
        if (popupId == APIConstants.POPUP_BOOKING_NOT_FOUND) {
            // popupAllFragments runs once for the layer that was current and again after
            // LAYER_BOOKING is made current, before setFragment shows that layer.
            this.popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            this.popupAllFragments();
            setFragment("LAYER_BOOKING");
        } else if (popupId == APIConstants.POPUP_DOCUMENTS_NOT_READY) {
            processEmailMedicalDocsToMyself();
        } else {
            super.callBackPopup(object, popupId, type, object2);
        }
    }

    @Override
    public void jsonError(String jsonName, int errorCode) {
        // Adds nothing to the base class's handling of request errors.
        super.jsonError(jsonName, errorCode);
    }

    /**
     * Buttons are matched by view id, while the refresh rows are compared by reference. Every
     * branch that opens a detail screen reads bookingInfo, so those branches expect a loaded
     * booking.
     */
    @Override
    public void onClick(View v) {
        if(lblViewProfile.getId() == v.getId() || doctorInfoLayout.getId() == v.getId() || imgPhoto.getId() == v.getId()) {
            TrackingUtils.getTrackingDataFromBooking(bookingInfo);
            // The doctor screen is built from the doctor id inside the booking, not from the
            // DoctorInfo object.
            DoctorDetailFragment2 doctorDetailFragment2 = DoctorDetailFragment2.newInstance(bookingInfo.getDoctorInfo().getId(), true);
            pushFragment(layerId, doctorDetailFragment2, layerId + " Doctor detail", 0, true, false);
        }
        else if (refreshDeliveryLayout.getId() == v.getId() || refreshMLLayout == v || refreshMCLayout == v || refreshPrescriptionLayout == v) {
            processBookingDetail();
        }
        else if(receiptLayout.getId() == v.getId()){
            ReceiptFragment receiptFragment = new ReceiptFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("BOOKING_INFO",bookingInfo);
            receiptFragment.setArguments(bundle);
            pushFragment(layerId, receiptFragment, layerId + " Feedback", 0, true, false);
        }
        else if(deliveryStatusLayout.getId() == v.getId()){
            DeliveryTrackingWrapperFragment deliveryTrackingWrapperFragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
            pushFragment(layerId, deliveryTrackingWrapperFragment, layerId + " Feedback", 0, true, false);
        }
        else if(lblProvideFeedback.getId() == v.getId()){
            FeedbackAppointmentFragment feedbackAppointmentFragment = new FeedbackAppointmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("BOOKING_INFO",bookingInfo);
            feedbackAppointmentFragment.setArguments(bundle);
            pushFragment(layerId, feedbackAppointmentFragment, layerId + " Feedback", 0, true, false);
        }
        else if(medicalLetterLayout.getId() == v.getId()){

            // With exactly one referral its document opens directly. With a null list, an empty
            // list or several referrals, the list activity opens instead.
            if (bookingInfo.getReferrals() != null && bookingInfo.getReferrals().size() == 1) {
                ReferralDocumentFragment referralDocumentFragment = ReferralDocumentFragment.newInstance(bookingInfo, bookingInfo.getReferrals().get(0));
                pushFragment(layerId, referralDocumentFragment, layerId + " Medical Documents", 0, true, false);
            } else {
                startActivity(ReferralLetterDocumentActivity.getCallingIntent(context, bookingInfo));
            }
        }
        else if(medicalCertificateLayout.getId() == v.getId()){
            // The certificate screen receives the whole booking and reads the certificate from it.
            CertificateDocumentFragment certificateDocumentFragment = CertificateDocumentFragment.newInstance(bookingInfo);
            pushFragment(layerId, certificateDocumentFragment, layerId + " Feedback", 0, true, false);
        }
        else if(memoLayout.getId() == v.getId()){
            // The memo screen gets the same layer and booking arguments as the other document
            // screens, plus a type flag.
            MemoDocumentFragment memoDocumentFragment = new MemoDocumentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("BOOKING_INFO", bookingInfo);
            bundle.putInt("TYPE", 3); // Type 3 = Memo
            memoDocumentFragment.setArguments(bundle);
            pushFragment(layerId, memoDocumentFragment, layerId + " Feedback", 0, true, false);
        }
        else if(prescriptionLayout.getId() == v.getId()){
            // Opened only through a visible row, and fillData shows that row only when the booking
            // has prescriptions.
            PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("BOOKING_INFO",bookingInfo);
            prescriptionFragment.setArguments(bundle);
            pushFragment(layerId, prescriptionFragment, layerId + " Prescription", 0, true, false);
        }
        else if(serviceLayout.getId() == v.getId()){
            // The services screen receives the booking, which holds both the single and the
            // package service lists.
            MedicalServicesFragment medicalServicesFragment = new MedicalServicesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("BOOKING_INFO",bookingInfo);
            medicalServicesFragment.setArguments(bundle);
            pushFragment(layerId, medicalServicesFragment, layerId + " Other Services", 0, true, false);
        }
        else if(lblDone.getId() == v.getId()){
            // Set first so the back key is no longer swallowed. Inside DeliveryPayment3rdActivity
            // the activity is told to finish; elsewhere the user is sent to LAYER_BOOKING.
            canGoBack = true;
            if (getActivityContact() != null) {
                getActivityContact().onFinish();
            } else {
                popupAllFragments();
                setCurrentLayer("LAYER_BOOKING");
                setFragment("LAYER_BOOKING");
            }
        }
        else if (tvEmailToMyself.getId() == v.getId()) {
            // When some document is still pending, a dialog asks first, and its callback can still
            // send the email through callBackPopup.
            if (checkAllDocumentsAreReady()) {
                processEmailMedicalDocsToMyself();
            } else {
                new DialogOKCancel(context, getString(R.string.send_document_title), getString(R.string.documents_not_ready), this, APIConstants.POPUP_DOCUMENTS_NOT_READY).show();
            }
        }
    }

    /**
     * Only the detail runnable is removed from the handler. The sticky post keeps the last
     * GetActiveRebuyMedsEvent so subscribers that register after this screen closes still receive
     * it.
     */
    @Override
    public void onDestroy() {
        if(handler != null)
            handler.removeCallbacks(runnableBookingDetail);

        EventBus.getDefault().postSticky(new GetActiveRebuyMedsEvent());
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            DeliveryPayment3rdActivity deliveryPayment3rdActivity = (DeliveryPayment3rdActivity) getActivity();
            deliveryPayment3rdActivity.setToolbarTitle(getString(R.string.payment_complete));
        } else {
            if (fromScreen != null && fromScreen.equals("Consultation History")) {
                setMenuVisibility(true, 5, getString(R.string.summary), 0);
                lblDone.setVisibility(View.GONE);
                lblEndConsultation.setVisibility(View.GONE);
            } else {
                setMenuVisibility(true, 0, getString(R.string.payment_complete), 0);
                lblDone.setVisibility(View.VISIBLE);
                lblEndConsultation.setVisibility(View.VISIBLE);
            }
        }
        if(Utility.isConnectionAvailable(context))
            processBookingDetail();
        else
            fillData();

        setTabVisibility(false);
        if (getActivityContact() != null) {
            getActivityContact().onShowBack(false);
        }
    }

    /**
     * Does nothing while bookingInfo is null. Most rows get their visibility recomputed on each
     * call, but memoLayout and tvContactNote are only ever switched on here, never off.
     */
    public void fillData(){
        if(bookingInfo != null) {
            wholeLayout.setVisibility(View.VISIBLE);
            tvPrescription.setText(ContentUtils.getInstance().getPrescription(context, bookingInfo.isSingaporean()));

            // Both dates are parsed with the same 24-hour "HH" input pattern, here and in the
            // duration call. The display pattern "d MMM yy, h:mm aa"
            // gives e.g. "5 Mar 24, 2:30 PM", and the duration text is appended straight after it.
            String dateTime = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yy, h:mm aa", bookingInfo.getConsultBeginDate());
            // The duration text is built from the begin and end dates and appended straight to the
            // date. The replaceAll calls then lowercase AM and PM across the whole string,
            // including any in the duration text.
            dateTime += Utility.getDurationTime(context, "yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultBeginDate(), bookingInfo.getConsultEndDate());
            dateTime = dateTime.replaceAll("AM", "am");
            dateTime = dateTime.replaceAll("PM", "pm");
            lblDateTime.setText(dateTime);

            // The prescription row is hidden for both a null list and an empty one.
            if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                prescriptionLayout.setVisibility(View.VISIBLE);
            } else {
                prescriptionLayout.setVisibility(View.GONE);
            }
            // allLettersReady starts as true, so a null or empty referral list counts as ready and
            // shows "available". The loop stops at the first referral with an empty letter code:
            // with referrals whose codes are "A" and "", the second one sets it false and the row
            // shows the processing text.
            if (bookingInfo.isNeedMedicalLetter()) {
                boolean allLettersReady = true;
                if (Utility.isNotEmpty(bookingInfo.getReferrals())) {
                    for(int i = 0; i < bookingInfo.getReferrals().size(); i++) {
                        ReferralLetterDocument document = bookingInfo.getReferrals().get(i);
                        if (Utility.isEmpty(document.getMedicalLetterCode())) {
                            allLettersReady = false;
                            break;
                        }
                    }
                }

                if(allLettersReady){
                    medicalLetterLayout.setVisibility(View.VISIBLE);
                    imgTickRefreshMLStatus.setBackground(context.getResources().getDrawable(R.drawable.icon_tick_red));
                    lblMLStatus.setText(getString(R.string.label_available));
                }else{
                    medicalLetterLayout.setVisibility(View.VISIBLE);
                    imgTickRefreshMLStatus.setBackground(context.getResources().getDrawable(R.drawable.icon_refresh));
                    lblMLStatus.setText(getString(R.string.processing_you_will_be_notified_));
                }
            } else {
                medicalLetterLayout.setVisibility(View.GONE);
            }

            // A non-empty certificate code shows the red tick and "available"; an empty one shows
            // the refresh icon and the processing text.
            if (bookingInfo.isNeedMC()){
                if(!bookingInfo.getCertificateCode().equals("")){
                    medicalCertificateLayout.setVisibility(View.VISIBLE);
                    imgTickRefreshMCStatus.setBackground(context.getResources().getDrawable(R.drawable.icon_tick_red));
                    lblMCStatus.setText(getString(R.string.label_available));
                }else {
                    medicalCertificateLayout.setVisibility(View.VISIBLE);
                    imgTickRefreshMCStatus.setBackground(context.getResources().getDrawable(R.drawable.icon_refresh));
                    lblMCStatus.setText(getString(R.string.processing_you_will_be_notified_));
                }
            } else {
                medicalCertificateLayout.setVisibility(View.GONE);
            }

            // The delivery row shows for the delivery type "deliver", matched in any letter case,
            // or for express delivery. Its label comes from the parent booking's status.
            if (bookingInfo.getDeliveryType().equalsIgnoreCase("deliver") || bookingInfo.isExpressDelivery()) {
                deliveryStatusLayout.setVisibility(View.VISIBLE);
                updateDeliveryStatusLayout(bookingInfo);
            } else {
                deliveryStatusLayout.setVisibility(View.GONE);
                // Fall back to the delivery status of the first child booking
                if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
                    BookingInfo childBookingInfo = bookingInfo.bookingChild.get(0);
                    if (childBookingInfo.getDeliveryType().equalsIgnoreCase("deliver") || bookingInfo.isExpressDelivery()) {
                        deliveryStatusLayout.setVisibility(View.VISIBLE);
                        updateDeliveryStatusLayout(childBookingInfo);
                    }
                }
            }

            // Rows below this point are filled whether or not a delivery row was shown.
            lblConsultationCode.setText(bookingInfo.getCode());

            // The child row appears only for bookings made for a child profile, with the first and
            // last names joined by a space.
            if(bookingInfo.getChildProfileInfo() != null){
                childLayout.setVisibility(View.VISIBLE);
                lblChildName.setText(bookingInfo.getChildProfileInfo().getFirstName() + " " + bookingInfo.getChildProfileInfo().getLastName());
            }else{
                childLayout.setVisibility(View.GONE);
            }

            // Feedback can be given only once; after that its button stays hidden.
            if(bookingInfo.isAlreadyFeedback())
                lblProvideFeedback.setVisibility(View.GONE);
            else
                lblProvideFeedback.setVisibility(View.VISIBLE);

            // The button bar is hidden only when both buttons are hidden. lblDone's visibility
            // here is whatever it was before the fromScreen block further down sets it again.
            if(lblProvideFeedback.getVisibility() == View.GONE && lblDone.getVisibility() == View.GONE)
                buttonLayout.setVisibility(View.GONE);
            else
                buttonLayout.setVisibility(View.VISIBLE);

            // The diagnosis is rendered as HTML, so tags in it format the text rather than
            // appearing literally.
            if(!bookingInfo.getDiagnosis().equals("")){
                lblDiagnosis.setText(Html.fromHtml(bookingInfo.getDiagnosis()));
                urDiagnosisLayout.setVisibility(View.VISIBLE);
            }
            else urDiagnosisLayout.setVisibility(View.GONE);

            if(!bookingInfo.getInstructionsToPatient().equals("")){
                lblWhatShouldDo.setText(Utility.getSpannedText(bookingInfo.getInstructionsToPatient()));
                youShouldDoLayout.setVisibility(View.VISIBLE);
            }else
                youShouldDoLayout.setVisibility(View.GONE);

            // The doctor row stays unchanged and the profile link stays unwired when the booking
            // has no doctor.
            DoctorInfo doctorInfo = bookingInfo.getDoctorInfo();

            if(doctorInfo != null){
                lblName.setText(doctorInfo.getFirstName() + " " + doctorInfo.getLastName());
                lblViewProfile.setOnClickListener(this);
                // The photo is fetched with an Authorization header holding the user credential.
                // With a null or empty URL no load is started and imgPhoto keeps its current
                // image.
                if(doctorInfo.getProfilePhoto() != null && !doctorInfo.getProfilePhoto().equals("")){
                    GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getProfilePhoto(), new LazyHeaders.Builder()
                            .addHeader("Authorization", Utility.getUserCredential(context))
                            .build());
                    Glide.with(context).load(glideUrl).into(imgPhoto);
                }
            }

            // The second detail block is shown whenever a booking is present, with no further
            // condition.
            detailInfo2Layout.setVisibility(View.VISIBLE);

            // Every redraw resets canGoBack: the history layout always allows back, while the
            // payment-complete layout blocks it again until Done is tapped.
            if (fromScreen != null && fromScreen.equals("Consultation History")) {
                lblDone.setVisibility(View.GONE);
                lblEndConsultation.setVisibility(View.GONE);
                canGoBack = true;
            } else {
                lblDone.setVisibility(View.VISIBLE);
                lblEndConsultation.setVisibility(View.VISIBLE);
                canGoBack = false;
            }

            // The memo row uses the same status threshold as checkAllDocumentsAreReady: a memo
            // counts as available only above status 4.
            if(bookingInfo.isShowMemo() && bookingInfo.getStatusValue() > 4) {
                memoLayout.setVisibility(View.VISIBLE);
            }
            // Either a single service or a package service is enough to show the services row. The
            // contact note also needs the booking's own flag.
            if ((bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0)
                    || (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0)) {
                serviceLayout.setVisibility(View.VISIBLE);
                if (bookingInfo.isShowServiceNoteContent()) {
                    tvContactNote.setVisibility(View.VISIBLE);
                }
            } else {
                serviceLayout.setVisibility(View.GONE);
            }
            // The email button appears for any loaded booking, even when documents are still
            // pending; the readiness check happens on tap.
            tvEmailToMyself.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives either the parent booking or its first child, so the status shown is the one passed
     * in. Only status 99 shows the red tick. Statuses 5, 6 and any unlisted value share the
     * processing2 label and refresh icon.
     */
    private void updateDeliveryStatusLayout(BookingInfo bookingInfo) {
        if(bookingInfo.getStatusValue() == 5){
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.processing2));
        }else if(bookingInfo.getStatusValue() == 6){
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.processing2));
        }else if(bookingInfo.getStatusValue() == 99){
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_tick_red);
            lblDeliveryStatus.setText(getString(R.string.delivery_completed_title));
        }else if(bookingInfo.getStatusValue() == 7){
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.driver_assigned_title));
        }else if(bookingInfo.getStatusValue() == 9){
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.your_delivery_is_on_the_way));
        }else if(bookingInfo.getStatusValue() == -5) {
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.invalid_qr_title));
        }else if(bookingInfo.getStatusValue() == -4) {
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.invalid_ic_title));
        }else if(bookingInfo.getStatusValue() == -3) {
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.patient_is_not_at_home));
        }else if(bookingInfo.getStatusValue() == -2) {
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.patient_is_uncontactable));
        }else if(bookingInfo.getStatusValue() == 8) {
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.driver_meds_collected_title));
        }else{
            imgTickRefreshDeliveryStatus.setImageResource(R.drawable.icon_refresh);
            lblDeliveryStatus.setText(getString(R.string.processing2));
        }
    }

    /**
     * A null booking counts as ready. The medical letter is checked against the booking-level
     * letter code here, while fillData checks each referral. A memo counts as not ready while the
     * status is 4 or below, mirroring fillData's above-4 rule.
     */
    private boolean checkAllDocumentsAreReady() {
        if (bookingInfo == null) {
            return true;
        }
        if (bookingInfo.isNeedMedicalLetter() && TextUtils.isEmpty(bookingInfo.getMedicalLetterCode())) {
            return false;
        }
        if (bookingInfo.isNeedMC() && TextUtils.isEmpty(bookingInfo.getCertificateCode())) {
            return false;
        }
        if (bookingInfo.isShowMemo() && bookingInfo.getStatusValue() <= 4) {
            return false;
        }
        return true;
    }

    /**
     * A response that is null or not a StatusInfo is ignored for both request ids. For the detail
     * request, error 0 replaces bookingInfo and redraws. BAD_REQUEST shows the not-found dialog
     * unless one is already showing. Any other error code shows the no-connection message.
     */
    @Override
    public void callbackJson(Object objJson, int jsonName, int stausCode, View view) {
        if(jsonName == 10001) {
            if (objJson != null) {
                if (objJson instanceof StatusInfo) {
                    StatusInfo info = (StatusInfo) objJson;
                    if (info.getErrorCode() == 0) {
                        bookingInfo = (BookingInfo) info.getObject();
                        fillData();
                        // The listed push types open delivery tracking once the booking is loaded.
                        // The push is cleared for every type, so this check runs only after the
                        // first successful response.
                        if(pushNotiInfo != null) {//Delivery
                            if(pushNotiInfo.getType() == -9 || pushNotiInfo.getType() == -8
                                    || pushNotiInfo.getType() == 15 || pushNotiInfo.getType() == 5
                                  || pushNotiInfo.getType() == 7 || pushNotiInfo.getType() == 9
                                  || pushNotiInfo.getType() == -7 || pushNotiInfo.getType() == -6
                            ) {
                                DeliveryTrackingWrapperFragment deliveryTrackingWrapperFragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
                                pushFragment(layerId, deliveryTrackingWrapperFragment, layerId + " Feedback", 0, true, false);
                            }
                            pushNotiInfo = null;
                        }
                    } else if (info.getErrorCode() == ErrorCode.BAD_REQUEST) {
                        if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                            dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), info.getMessage(), popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                            dialogBookingNotFound.show();
                        }
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }
        } else if (jsonName == APIConstants.ID_EMAIL_MEDICAL_DOCS_TO_MYSELF) {
            // On success a confirmation is shown; otherwise the server's own message is shown
            // under an alert title.
            if (objJson != null && objJson instanceof StatusInfo) {
                StatusInfo info = (StatusInfo) objJson;
                if (info.getErrorCode() == 0) {
                    showMessage(getString(R.string.email_sent), getString(R.string.medical_docs_sent_prompt));
                } else {
                    showMessage(getString(R.string.alert), info.getMessage());
                }
            }
        }
    }

    /**
     * The cast is done lazily and cached. When the host is another activity, null is returned and
     * the check is repeated on each call.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        if (activityInterface == null) {
            if (getActivity() instanceof DeliveryPayment3rdActivity) {
                activityInterface = (OnDeliveryPayment3rdContact) getActivity();
            }
        }
        return activityInterface;
    }
}
