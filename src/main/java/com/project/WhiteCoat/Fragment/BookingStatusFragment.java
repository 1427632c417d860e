/*
 * Shows the waiting screen for one consultation booking and moves the patient on to a video call,
 * medicine screen or back to the booking layer as the booking's status changes. Booking data
 * arrives from three sources: a socket subscription, a one-off readiness check, and booking-detail
 * requests made when the patient taps connect. Each source replaces the shared bookingInfo, and
 * fillData renders from it. Network requests are built inside Runnables posted on one Handler, and
 * their results return to callbackJson, keyed by request id. Dialog buttons return to
 * callBackPopup. The arguments must be read before the socket subscription starts, because the
 * subscription uses bookingID.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.ShimmerFrameLayout;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.AdvertiseInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as both its JSON callback and its popup callback in onCreateView,
 * so every request result and every dialog button press comes back through callbackJson or
 * callBackPopup on this instance.
 */
public class BookingStatusFragment extends BaseFragment {

    @BindView(R.id.animationView)
    protected LottieAnimationView animationView;
    @BindView(R.id.connectDrLayout)
    protected LinearLayout connectDrLayout;
    @BindView(R.id.drAnimationView)
    protected LottieAnimationView drAnimationView;
    @BindView(R.id.imgDoctor)
    protected ImageView imgDoctor;
    @BindView(R.id.lblCancelConsult)
    protected TextView lblCancelConsult;
    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;
    @BindView(R.id.lblWaitingTimeNote)
    protected TextView lblWaitingTimeNote;
    @BindView(R.id.lblPatientNote)
    protected TextView lblPatientNote;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.shimmerFrameLayout)
    protected ShimmerFrameLayout shimmerFrameLayout;
    @BindView(R.id.imgAdvertisement)
    protected ImageView imgAdvertisement;
    @BindView(R.id.waitingProgressBarLayout)
    protected RelativeLayout waitingProgressBarLayout;
    private Context context;
    private View thisView;
    /**
     * The handler is created in onCreateView. Requests, the vibration loop and the advertisement
     * rotation are all posted on it, so removeCallbacks on this handler is how any of them is
     * stopped.
     */
    private Handler handler;
    private JsonCallback jsonCallback;
    /**
     * Each task field holds the most recent request of its kind, so the matching process method
     * can cancel it before starting another.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private ConnectionAsyncTask advertiseAsyncTask;
    private String layerId;
    private int patientType;
    /**
     * This is the latest booking snapshot. It is replaced by the arguments, each socket push, the
     * readiness check and each successful booking-detail response; whichever arrives last is what
     * fillData renders.
     */
    private BookingInfo bookingInfo;
    /**
     * The value comes from the BOOKING_ID argument, but DataFromPreviousPage overwrites it with
     * the id of a full BookingInfo argument when one is present.
     */
    private String bookingID;
    private DialogOKCancel cancelConsultDialog;
    private List<AdvertiseInfo> advertiseInfoList;
    private PopupCallback popupCallback;
    private String patientChildId;
    /**
     * This is the start of the waiting clock for the analytics events. It is reset on every
     * onCreateView, including when the cached view is reused.
     */
    private long startWaitingConsultTime;
    /**
     * The default true never survives DataFromPreviousPage when arguments exist, because
     * getBoolean returns false for a missing key, as with the id-only factory.
     */
    private boolean isSelectedDoctor = true;
    /**
     * This flag makes trackAnalyticsEvent log event "020" at most once per fragment instance, even
     * though the socket pushes repeatedly.
     */
    private boolean eventTracked;
    /**
     * Cleared on the first fillData with status 2, so the sound plays and the vibration loop
     * starts only once, even if later updates repeat status 2.
     */
    private boolean shouldTriggerRingTone = true;
    private ConnectionAsyncTask cancelBookingAsyncTask;
    private ConnectionAsyncTask twilioTokenAsyncTask;
    private SocketManager socketManager;
    /**
     * Kept so that repeated failure updates do not stack a second not-found dialog while one is
     * already showing.
     */
    DialogOK dialogBookingNotFound;
    /**
     * The booking id falls back to bookingID when there is no bookingInfo yet. The boolean
     * argument is true only while mainLayout is hidden, which means before the first fillData has
     * finished. The result arrives in callbackJson under ID_BOOKING_DETAIL1.
     */
    Runnable runnableBookingDetail1 = new Runnable() {
        @Override
        public void run() {
            bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_BOOKING_DETAIL, bookingInfo != null ? bookingInfo.getBookingId() : bookingID),
                    null, jsonCallback, APIConstants.ID_BOOKING_DETAIL1, (mainLayout.getVisibility() != View.VISIBLE) ? true : false, 2);
        }
    };
    /**
     * The advertisement list request follows the same pattern; its result arrives under
     * ID_ADVERTISE and starts the rotation in showAdvertisement.
     */
    Runnable runnableAdvertise = new Runnable() {
        @Override
        public void run() {
            advertiseAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_ADVERTISE,
                    null, jsonCallback, APIConstants.ID_ADVERTISE, (mainLayout.getVisibility() != View.VISIBLE) ? true : false, 2);
        }
    };
    /**
     * The booking id is sent both in the URL and as booking_id in the JSON body; the response is
     * handled under ID_BOOKING_CANCEL.
     */
    Runnable runnableCancelBooking = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("booking_id", bookingInfo.getBookingId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cancelBookingAsyncTask = new ConnectionAsyncTask(context, 1,
                    String.format(APIConstants.API_BOOKING_CANCEL, bookingInfo != null ? bookingInfo.getBookingId() : bookingID),
                    jsonObject, jsonCallback, APIConstants.ID_BOOKING_CANCEL, true, 2);
        }
    };
    /**
     * The token request is for the room named in the current bookingInfo. It is issued only after
     * a booking-detail response reports status 2.
     */
    Runnable runnableGetTwilioToken = new Runnable() {
        @Override
        public void run() {
            twilioTokenAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_TWILIO_TOKEN, bookingInfo.getTwilioRoom()),
                    null, jsonCallback, APIConstants.ID_TWILIO_TOKEN, true, 2);
        }
    };
    /**
     * The loop ends on the first run that finds bookingInfo null or a status other than 2. It is
     * also cut off early by suspendOnCheckingBookingInfo, onDestroy, or the handling of a
     * successful token.
     */
    Runnable runnableVibratetoConnectToDoctor = new Runnable() {
        @Override
        public void run() {
            if (bookingInfo != null) {
                // Keep vibrating every 15 seconds while the doctor is ready
                if (bookingInfo.getStatusValue() == 2) {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(1000L);
                    handler.postDelayed(runnableVibratetoConnectToDoctor, 15000L);
                }
            }
        }
    };
    /**
     * Starting at -1 makes the first showAdvertisement call advance to index 0.
     */
    private int selectedAdvertiseIndex = -1;

    /**
     * The layer, the full booking and the selected-doctor flag go into the arguments; the booking
     * id itself is taken from the booking later, in DataFromPreviousPage.
     */
    public static BookingStatusFragment newInstance(String layerId, BookingInfo bookingInfo, boolean isSelectedDoctor) {

        Bundle args = new Bundle();
        BookingStatusFragment fragment = new BookingStatusFragment();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("BOOKING_INFO", bookingInfo);
        // The flag is stored as a Serializable Boolean and read back with getBoolean.
        args.putSerializable("TEXT_SELECTED_DOCTOR", isSelectedDoctor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id is passed and the layer is fixed to LAYER_BOOKING. No selected-doctor flag is
     * stored, so isSelectedDoctor ends up false.
     */
    public static BookingStatusFragment newInstance(String bookingID) {

        Bundle args = new Bundle();
        BookingStatusFragment fragment = new BookingStatusFragment();
        args.putString("LAYER_NAME", "LAYER_BOOKING");
        args.putString("BOOKING_ID", bookingID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // Only the first creation inflates the layout, binds views and starts loading. Later calls
        // reuse the cached view, which must first be detached from its old parent because a view
        // cannot be added to two parents.
        if (thisView == null) {
            this.thisView = inflater.inflate(R.layout.booking_status_connect_doctor, null);
            ButterKnife.bind(this, thisView);
            getBookingDetail();
            callingGoogleAnalytic("Connect to Doctor");
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // Returning true for the back key's up event consumes it, so back presses do not leave
        // this screen while the view has focus.
        thisView.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK);
        startWaitingConsultTime = System.currentTimeMillis();
        return thisView;
    }

    /**
     * The arguments are read first so bookingID is set before the socket subscribes. initUI hides
     * the main layout before any data can arrive.
     */
    private void getBookingDetail() {
        DataFromPreviousPage();
        initUI();

        socketManager = new SocketManager();
        // Each push replaces the booking and derives patientType: 1 when the booking has a child
        // profile, otherwise 2. That value feeds the analytics account type.
        socketManager.onSubscribeBooking(bookingID, bookingInfo -> {
            this.bookingInfo = bookingInfo;
            if (bookingInfo.getChildProfileInfo() != null) {
                patientType = 1;
                patientChildId = bookingInfo.getChildProfileInfo().getCode();
            } else {
                patientType = 2;
            }
            trackAnalyticsEvent(bookingInfo);
            // Advertisements are requested only while the list is still null, because this
            // callback fires on every socket push.
            if (advertiseInfoList == null) {
                processAdvertise();
            }
            fillData();
        });

        // This one-off readiness check shows and hides the loading indicator through LoadingEvent.
        // Unlike the socket path, a non-null result here always re-requests the advertisements
        // before rendering.
        NetworkService.checkConsultReady(bookingID)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo status) {
                        if (status != null) {
                            bookingInfo = status;
                            processAdvertise();
                            fillData();
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the socket subscription so later pushes stop updating a fragment that is no longer
        // attached.
        socketManager.unSubscription();
    }

    /**
     * Both animations loop until the view goes away. The main layout stays hidden until fillData
     * finishes, and requests read that visibility for their boolean flag.
     */
    public void initUI() {
        animationView.setAnimation("onhold.json");
        animationView.loop(true);
        animationView.playAnimation();
        drAnimationView.setAnimation("onhold.json");
        drAnimationView.loop(true);
        drAnimationView.playAnimation();
        mainLayout.setVisibility(View.GONE);
        connectDrLayout.setOnClickListener(this);

        imgDoctor.setOnClickListener(this);
        lblDoctorName.setOnClickListener(this);

        lblCancelConsult.setOnClickListener(this);
        shimmerFrameLayout.setDuration(3000);
        shimmerFrameLayout.setRepeatMode(1);
        shimmerFrameLayout.startShimmerAnimation();
    }

    /**
     * Does nothing until a doctor is assigned, because the detail screen needs the doctor's id.
     */
    public void viewDoctorDetail() {
        if (bookingInfo != null && bookingInfo.getDoctorInfo() != null) {
            DoctorDetailFragment2 fr = DoctorDetailFragment2.newInstance(
                    bookingInfo.getDoctorInfo().getId(), true);
            pushFragment(layerId, fr, layerId + " Doctor detail", 0, true, false);
        }
    }

    @Override
    public void callBackPopup(Object object, int type, int messageType, Object id) {
        // Both outcomes reset navigation the same way: pop the current layer's fragments, switch
        // to LAYER_BOOKING, pop that layer too, then show it.
        if (type == APIConstants.POPUP_BOOKING_NOT_FOUND || type == APIConstants.POPUP_SUCCESS_CANCELLED) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        } else if (type == APIConstants.POPUP_CANCEL_CONSULT) {
            if (Utility.isConnectionAvailable(context)) {
                processCancelBooking();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.callBackPopup(object, type, messageType, id);
        }
    }

    @Override
    public void jsonError(String message, int id) {
        super.jsonError(message, id);
    }

    @Override
    public void onClick(View v) {
        // Connecting logs event "022" and then requests fresh booking details. Whether to join the
        // call is decided in callbackJson from that response, not from the cached status.
        if (v.getId() == connectDrLayout.getId()) {
            if (bookingInfo != null) {
                // Integer division truncates to whole seconds, so 95,999 ms becomes 95.
                long actualTime = (System.currentTimeMillis() - startWaitingConsultTime) / 1000L;
                String doctorName = "Missing (Auto select doctor)";
                if (bookingInfo.getDoctorInfo() != null) {
                    doctorName = bookingInfo.getDoctorInfo().getFullName();
                }
                TrackingService.logAnalytics("022", new EventProperty().put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                        .put("Platform Type", "Online")
                        .put("Doctor - Name", doctorName)
                        .put("Connect to doctor", true)
                        .put("Actual Waiting Time (seconds)", actualTime)
                        .put("Selected Doctor", isSelectedDoctor)
                        .put("Consultation ID", bookingInfo.getCode()));
            }
            if (bookingInfo != null) {
                if (Utility.isConnectionAvailable(context)) {
                    processBookingDetail();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } else if (v.getId() == lblDoctorName.getId() || v.getId() == imgDoctor.getId()) {
            viewDoctorDetail();
        } else if (lblCancelConsult.getId() == v.getId()) {
            if (bookingInfo != null) {
                long actualTime = (System.currentTimeMillis() - startWaitingConsultTime) / 1000L;
                String doctorName = "Missing (Auto select doctor)";
                if (bookingInfo.getDoctorInfo() != null) {
                    doctorName = bookingInfo.getDoctorInfo().getFullName();
                }
                TrackingService.logAnalytics("021", new EventProperty().put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                        .put("Platform Type", "Online")
                        .put("Doctor - Name", doctorName)
                        .put("Cancel Consult", true)
                        .put("Actual Waiting Time (seconds)", actualTime)
                        .put("Selected Doctor", isSelectedDoctor)
                        .put("Consultation ID", bookingInfo.getCode()));
            }

            // Any earlier confirmation dialog is dismissed first, so at most one is open.
            if (cancelConsultDialog != null) {
                cancelConsultDialog.dismiss();
                cancelConsultDialog = null;
            }

            cancelConsultDialog = new DialogOKCancel(context, getString(R.string.are_you_sure), getString(R.string.cancel_consultation_prompt), popupCallback, APIConstants.POPUP_CANCEL_CONSULT);
            cancelConsultDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Only the vibration loop is removed here; the advertisement rotation stops on its own
            // once getContext() returns null.
            handler.removeCallbacks(runnableVibratetoConnectToDoctor);
        }
        super.onDestroy();
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            // Neither factory in this class stores LAYER_PATIENT_TYPE or PATIENT_CHILD_ID, so they
            // come out as 0 and null unless the caller added them; the socket callback later
            // overwrites both.
            patientType = getArguments().getInt("LAYER_PATIENT_TYPE");
            patientChildId = getArguments().getString("PATIENT_CHILD_ID");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            bookingID = (String) getArguments().get("BOOKING_ID");
            isSelectedDoctor = getArguments().getBoolean("TEXT_SELECTED_DOCTOR");
            // When a full booking was passed, its id takes precedence over any BOOKING_ID
            // argument.
            if (bookingInfo != null) {
                bookingID = bookingInfo.getBookingId();
            }
        }
    }

    /**
     * The process methods all cancel the previous task, drop any pending post and post a new
     * Runnable. This leaves at most one queued request of each kind, and the request reads
     * bookingInfo when it runs, not when it was asked for.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail1);
        handler.post(runnableBookingDetail1);
    }

    public void processAdvertise() {
        if (advertiseAsyncTask != null) {
            advertiseAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableAdvertise);
        handler.post(runnableAdvertise);
    }

    public void processCancelBooking() {
        if (cancelBookingAsyncTask != null) {
            cancelBookingAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCancelBooking);
        handler.post(runnableCancelBooking);
    }

    public void processGetTwilioToken() {
        if (twilioTokenAsyncTask != null) {
            twilioTokenAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableGetTwilioToken);
        handler.post(runnableGetTwilioToken);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the toolbar title for this screen and hides the tabs while it is shown.
        setMenuVisibility(true, 0, getString(R.string.connect_to_doctor), 0);
        setTabVisibility(false);
    }

    public void fillData() {
        if (bookingInfo == null) {
            return;
        }
        // Rendering uses getString and getActivity, which need the fragment attached, so late
        // socket or network callbacks after detaching are ignored.
        if (isDetached() || !isAdded()) {
            return;
        }

        if (bookingInfo.getDoctorInfo() != null) {
            lblDoctorName.setText(bookingInfo.getDoctorInfo().getFullName());
            if (!TextUtils.isEmpty(bookingInfo.getDoctorInfo().getProfilePhoto())) {
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getProfilePhoto(),
                        new LazyHeaders.Builder()
                                .addHeader("Authorization", Utility.getUserCredential(context))
                                .build());
                Glide.with(this).load(glideUrl).into(imgDoctor);
            } else {
                imgDoctor.setImageResource(R.drawable.icon_empty_profile);
            }
        } else {
            lblDoctorName.setText("");
            // With no doctor assigned, the name is cleared and a generic avatar is shown instead
            // of a photo.
            imgDoctor.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wc_avatar));
        }
        imgDoctor.setVisibility(View.VISIBLE);

        if (bookingInfo.getStatusValue() == -1 || bookingInfo.isDeleted()) {  // The booking failed or has been deleted
            suspendOnCheckingBookingInfo();
            // The dialog is shown from a posted Runnable. It is created only if none is currently
            // showing, so repeated failure updates do not stack dialogs. Its OK button resets to
            // LAYER_BOOKING through callBackPopup.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialogBookingNotFound == null || (dialogBookingNotFound != null && !dialogBookingNotFound.isShowing())) {
                        // The clinic contact number is put into the message; Indonesian users get
                        // a message that takes no number.
                        String message = getString(R.string.we_have_been_unable_to_reach_, bookingInfo.getClinicContactNo());
                        if (MasterDataUtils.getInstance().isIndonesianUser()) {
                            message = getString(R.string.we_have_been_unable_to_reach__indo);
                        }

                        dialogBookingNotFound = new DialogOK(context, getString(R.string.try_again_title),
                                message, popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                }
            });
        } else if (bookingInfo.getStatusValue() == 1) {
            // One is subtracted from the queue number to get the count ahead. For example, queue
            // number 3 gives 2, and the queue text is shown. Queue number 1 gives 0, which shows
            // the preparing note if a doctor is assigned and the generic wait note otherwise.
            int queueID = bookingInfo.getQueueNo() - 1;
            if (queueID > 0) {
                lblPatientNote.setVisibility(View.GONE);
                setupUIWaitingConnect(queueID);
            } else if (bookingInfo.getDoctorInfo() != null) {
                lblPatientNote.setVisibility(View.VISIBLE);
                lblPatientNote.setText(getString(R.string.please_wait_while_the_doctor_prepares_for_your_consultation, bookingInfo.getDoctorInfo().getDoctorType()));
                lblWaitingTimeNote.setVisibility(View.GONE);
            } else {
                String doctor = getString(R.string.doctor);
                if (bookingInfo.getDoctorInfo() != null) {
                    doctor = bookingInfo.getDoctorInfo().getDoctorType();
                }
                lblWaitingTimeNote.setText(getString(R.string.message_wait_time_note2, doctor));
                lblWaitingTimeNote.setVisibility(View.VISIBLE);
                lblPatientNote.setVisibility(View.GONE);
            }
            waitingProgressBarLayout.setVisibility(View.GONE);

            lblCancelConsult.setTextColor(ContextCompat.getColor(context, R.color.gray1));
        } else if (bookingInfo.getStatusValue() == 2) {

            lblCancelConsult.setTextColor(ContextCompat.getColor(context, R.color.gray1));
            lblPatientNote.setVisibility(View.VISIBLE);
            if (bookingInfo.getDoctorInfo() != null)
                lblPatientNote.setText(getString(R.string.message_patientNote, bookingInfo.getDoctorInfo().getDoctorType()));
            lblWaitingTimeNote.setVisibility(View.GONE);
        } else if (bookingInfo.getStatusValue() == 4) {
            // Status 4 pushes the medication screen, but fillData still runs to the end and makes
            // the main layout visible.
            DispensedMedicineFragment fr = DispensedMedicineFragment.newInstance(layerId, "", bookingInfo);
            pushFragment(layerId, fr, layerId + " Medication(s) / Service(s)", 0, true, false);
        }

        // This second pass on the status sets the connect button visibility for statuses 1 to 3.
        // For status 2 it also starts the sound and vibration once.
        if (bookingInfo.getStatusValue() == 1) {
            setChangeUI();
        } else if (bookingInfo.getStatusValue() == 2) {
            setChangeUI();
            if (shouldTriggerRingTone) {
                shouldTriggerRingTone = false;
                MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), R.raw.confirm);
                mp.start();
                handler.removeCallbacks(runnableVibratetoConnectToDoctor);
                handler.post(runnableVibratetoConnectToDoctor);
            }
            waitingProgressBarLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getStatusValue() == 3) {
            setChangeUI();
        }

        // Once the layout is visible, later requests pass false for their boolean flag.
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The connect layout is hidden only for status 1; every other status shows it.
     */
    public void setChangeUI() {
        if (bookingInfo.getStatusValue() == 1) {
            connectDrLayout.setVisibility(View.GONE);
        } else {
            connectDrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The phrase is chosen by count: 2 gives "are 2 patients" and 1 gives "is 1 patient". The
     * method then styles the first occurrence of the number and of waitingTime in the formatted
     * text.
     */
    private void setupUIWaitingConnect(int queueID) {

        String queueNumber = queueID + "";
        String queueValue = queueID > 1 ? "are " + queueID + " patients" : "is " + queueID + " patient";
        String pattern = queueNumber;
        String waitingTime = bookingInfo.waitingTime;
        String doctor = getString(R.string.doctor);
        if (bookingInfo.getDoctorInfo() != null) {
            doctor = bookingInfo.getDoctorInfo().getDoctorType();
        }
        lblWaitingTimeNote.setText(String.format(getString(R.string.message_wait_time_note), queueValue, doctor));
        // Setting a movement method makes the TextView hold its text as a Spannable, which the
        // cast on the next line relies on.
        lblWaitingTimeNote.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spanText = (Spannable) lblWaitingTimeNote.getText();

        // indexOf finds the first match, so if the same digits appear earlier in the resource
        // text, that earlier match is the one styled.
        int start = lblWaitingTimeNote.getText().toString().indexOf(pattern);

        if (start != -1) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), start, start + pattern.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, start + pattern.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        start = lblWaitingTimeNote.getText().toString().indexOf(waitingTime);

        if (start != -1) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), start, start + waitingTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, start + waitingTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lblWaitingTimeNote.setVisibility(View.VISIBLE);
    }

    public void showAdvertisement() {
        // Advertisements show only for status 1 with patients ahead; in every other case the image
        // is hidden and no further rotation is scheduled.
        if (bookingInfo == null || bookingInfo.getStatusValue() != 1 || ((bookingInfo.getQueueNo()) - 1) == 0) {
            imgAdvertisement.setVisibility(View.GONE);
        } else {
            if (advertiseInfoList != null && advertiseInfoList.size() > 0) {
                // The index wraps around. With three advertisements, successive calls show indexes
                // 0, 1, 2 and then 0 again.
                if (selectedAdvertiseIndex + 1 < advertiseInfoList.size()) {
                    selectedAdvertiseIndex++;
                } else {
                    selectedAdvertiseIndex = 0;
                }
                String photo = advertiseInfoList.get(selectedAdvertiseIndex).getPhoto();
                GlideUrl glideUrl = new GlideUrl(photo, new LazyHeaders.Builder().addHeader("Authorization", Utility.getUserCredential(context)).build());
                Glide.with(context).load(glideUrl).into(imgAdvertisement);
                imgAdvertisement.setVisibility(View.VISIBLE);
            }
            // Rotate to the next advertisement every 3 seconds
            handler.postDelayed(() -> {
                if (getContext() != null) {
                    showAdvertisement();
                }
            }, 3000L);
        }
    }

    @Override
    public void callbackJson(Object object, int id, int messageType, View senderView) {
        if (id == APIConstants.ID_ADVERTISE) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // The payload is cast unchecked to the advertisement list. showAdvertisement
                    // is then called directly, starting or continuing the rotation.
                    advertiseInfoList = (List<AdvertiseInfo>) statusInfo.getObject();
                    showAdvertisement();
                }
            }
        } else if (id == APIConstants.ID_BOOKING_DETAIL1) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    bookingInfo = (BookingInfo) statusInfo.getObject();
                    if (advertiseInfoList == null) {
                        processAdvertise();
                    }
                    // Status 2 moves on to fetching the call token without re-rendering. Status 1
                    // warns that the consult is back in the queue and re-renders; any other status
                    // only re-renders.
                    if (bookingInfo.getStatusValue() == 2) {
                        if (Utility.isConnectionAvailable(context)) {
                            processGetTwilioToken();
                        } else {
                            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                        }
                    } else if (bookingInfo.getStatusValue() == 1) {
                        showMessage(getString(R.string.alert), getString(R.string.your_consultation_is_back_on_queue));
                        fillData();
                    } else {
                        fillData();
                    }
                } else if (statusInfo.getErrorCode() == ErrorCode.BAD_REQUEST) {
                    suspendOnCheckingBookingInfo();
                    if (dialogBookingNotFound == null || (dialogBookingNotFound != null && !dialogBookingNotFound.isShowing())) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(),
                                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }

        } else if (id == APIConstants.ID_BOOKING_CANCEL) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // After a successful cancel, the vibration loop and the socket subscription
                    // are both stopped so no later push re-renders the screen. The confirmation's
                    // OK then resets navigation.
                    suspendOnCheckingBookingInfo();
                    socketManager.unSubscription();
                    new DialogOK(context, getString(R.string.consult_cancelled), getString(R.string.your_consultation_has_been_cancelled),
                            popupCallback, APIConstants.POPUP_SUCCESS_CANCELLED, false).show();
                } else if (statusInfo.getErrorCode() == ErrorCode.BAD_REQUEST) {
                    suspendOnCheckingBookingInfo();
                    if (dialogBookingNotFound == null || (dialogBookingNotFound != null && !dialogBookingNotFound.isShowing())) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(),
                                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }

        } else if (id == APIConstants.ID_TWILIO_TOKEN) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                // On a token, connectivity is checked again, the vibration stops, and the video
                // screen is pushed on the current layer with the room name, booking and token.
                if (statusInfo.getErrorCode() == 0) {
                    if (Utility.isConnectionAvailable(context)) {
                        suspendOnCheckingBookingInfo();
                        handler.removeCallbacks(runnableVibratetoConnectToDoctor);
                        Bundle bundle = new Bundle();
                        bundle.putString("RoomName", bookingInfo.getTwilioRoom());
                        bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                        bundle.putSerializable("BOOKING_INFO", bookingInfo);
                        bundle.putSerializable("TWILIO_TOKEN", statusInfo.getToken());
                        VideoFragment1 videoFragment = new VideoFragment1();
                        videoFragment.setArguments(bundle);
                        pushFragment(layerId, videoFragment, layerId + " Video chat", 0, true, false);
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_CONNECT_DOCTOR_BOOKING_DELETED) {
                    suspendOnCheckingBookingInfo();
                    new DialogOK(context, getString(R.string.something_went_wrong),
                            statusInfo.getMessage(), (object1, type, messageType1, id1) -> {
                        popupAllFragments();
                        setCurrentLayer("LAYER_BOOKING");
                        popupAllFragments();
                        setFragment("LAYER_BOOKING");
                    }, 0).show();
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }

        } else {
            super.callbackJson(object, id, messageType, senderView);
        }
    }

    /**
     * The parameter shadows the field, so the event describes the booking passed in, which on the
     * socket path is the one just pushed.
     */
    private void trackAnalyticsEvent(BookingInfo bookingInfo) {
        if (eventTracked || bookingInfo == null) {
            return;
        }
        eventTracked = true;
        String doctorName = "Missing (Auto select doctor)";
        if (bookingInfo.getDoctorInfo() != null) {
            doctorName = bookingInfo.getDoctorInfo().getFullName();
        }
        TrackingService.logAnalytics("020", new EventProperty().put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                .put("Platform Type", "Online")
                .put("Doctor - Name", doctorName)
                .put("Selected Doctor", isSelectedDoctor)
                .put("Consultation ID", bookingInfo.getCode()));
    }

    /**
     * Only the vibration loop is cancelled; the socket subscription and the advertisement rotation
     * keep running.
     */
    public void suspendOnCheckingBookingInfo() {
        handler.removeCallbacks(runnableVibratetoConnectToDoctor);
    }

    public void callbackPushNoti(NotificationInfo item) {
        if (item.getType() != 1 && item.getType() != 2 && item.getType() != 3) {
            item.getType();
        }
    }
}
