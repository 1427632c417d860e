/*
 * Runs the patient side of a video consultation: it reads the booking from its arguments, receives
 * booking updates from a socket subscription, a one-time consult-ready request and full refetches,
 * and routes each update through checkBooking. Depending on status, checkBooking shows a
 * cancellation dialog, leaves for the booking status screen, moves on to medication, or fetches a
 * Twilio token and joins the room. Joining creates local microphone and front-camera tracks and
 * connects with them. On connect, a remote participant is attached, which shows the call panel and
 * wires the call buttons. One handler posts the ConnectionAsyncTask requests, whose replies all
 * return to callbackJson keyed by request code, and it also drives a once-a-second consultation
 * timer. Lifecycle methods release the camera on pause, rebuild it on resume, stop listeners when
 * the view is destroyed, and disconnect the room and release tracks in onDestroy.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.TwilioVideo.CameraCapturerCompat;
import com.project.WhiteCoat.Dialog.DialogDoctorPrescription;
import com.project.WhiteCoat.Dialog.DialogHoldOn;
import com.project.WhiteCoat.Dialog.DialogLabResults;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Participant;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Besides being the audio focus listener passed to requestAudioFocus, the fragment serves as the
 * JsonCallback and PopupCallback for its own requests and dialogs (assigned in onCreateView) and
 * as the click listener for the call buttons.
 */
public class VideoFragment1 extends BaseFragment implements AudioManager.OnAudioFocusChangeListener {
    // Video Call
    private Context context;
    private AudioManager audioManager;
    /**
     * Audio mode saved before switching to MODE_IN_COMMUNICATION, so configureAudio(false) or
     * setAudioFocus(false) can restore it.
     */
    private int previousAudioMode;

    /**
     * Inflated only once and then reused: later onCreateView calls detach it from its old parent
     * instead of inflating again, so bound views and call state survive a recreated view
     * hierarchy.
     */
    private View thisView;
    private BookingInfo bookingInfo;
    private AddressInfo whiteCoatAddress;

    /**
     * layerId names the navigation layer that the follow-up screens are pushed onto; it starts
     * empty and is replaced by the LAYER_NAME argument whenever arguments exist.
     */
    private String bookingID, layerId = "";
    /**
     * Room to join. It comes from the RoomName argument or, when absent, from the booking's Twilio
     * room; onResume overwrites it from the booking for statuses 2 and 3.
     */
    private String RoomName;
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;
    private LocalParticipant localParticipant;
    /**
     * Whichever view currently renders the local camera track: primary before a remote video
     * appears, thumbnail after. A track recreated on resume is attached here, so it lands in the
     * same place as the old one.
     */
    private VideoView localVideoView;
    /**
     * Set when onDestroy disconnects the room, so that onDisconnected skips restoring audio and
     * resetting views while the fragment is going away.
     */
    private boolean disconnectedFromOnDestroy;
    /**
     * Microphone mute state saved by configureAudio(true) and put back by configureAudio(false).
     */
    private boolean previousMicrophoneMute;

    /**
     * Token passed to ConnectOptions. Null or empty means one has to be fetched through
     * processGetTwilioToken before joining.
     */
    private String TWILIO_ACCESS_TOKEN;
    /**
     * Interval in milliseconds between ticks of the rPostUpdate timer.
     */
    public static final int DELAY_UPDATE = 1000;

    private CameraCapturerCompat cameraCapturerCompat;
    /**
     * Assigned as soon as Video.connect returns, so it is non-null while still connecting.
     * onConnectFailure, onDisconnected and disconnectRoom set it back to null, and checkBooking
     * and onResume use null to decide whether to join.
     */
    private Room room;
    private String participantIdentity;

    // UI
    @BindView(R.id.Ibtnconnect)
    protected ImageButton Ibtnconnect;
    private Participant currentParticipant;
    @BindView(R.id.RelPreview)
    protected RelativeLayout RelPreview;
    @BindView(R.id.RelVideo)
    protected RelativeLayout RelVideo;
    @BindView(R.id.ourself_view)
    protected VideoView thumbnailVideoView;
    @BindView(R.id.other_view)
    protected VideoView primaryVideoView;
    @BindView(R.id.imgDoctor)
    protected ImageView imgDoctor;
    @BindView(R.id.tvWhomCall)
    protected TextView tvWhomCall;
    @BindView(R.id.tvTimeDuration)
    protected TextView tvTimeDuration;
    @BindView(R.id.IbtnCamera)
    protected ImageView IbtnCamera;
    @BindView(R.id.IbtnMute)
    protected ImageView IbtnMute;
    @BindView(R.id.IbtnMedicine)
    protected ImageView IbtnMedicine;
    @BindView(R.id.IbtnEnd)
    protected ImageView IbtnEnd;
    @BindView(R.id.lblCallingDr)
    protected TextView lblCallingDr;
    @BindView(R.id.lblNumberOfMeds)
    protected TextView lblNumberOfMeds;
    @BindView(R.id.buttonLayout)
    protected ConstraintLayout buttonLayout;
    @BindView(R.id.ivLabResults)
    protected ImageView ivLabResults;

    /**
     * Each task is kept so that the matching process* method can cancel a request still in flight
     * before it posts a new one.
     */
    private ConnectionAsyncTask twilioTokenAsyncTask, updateBookingStatusAsyncTask, pharmacyListAsyncTask,
            calculationAsyncTask;
    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private DialogOK dialogBookingNotFound, dialogConsultationFee;
    private DialogDoctorPrescription medicineDialog;

    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;
    /**
     * Consultation start time parsed in fillInfo; the timer shows the current time minus this
     * value.
     */
    private Calendar createdTimeOn;
    private String childId;
    /**
     * Set on the first successful lab-result response, so checkBooking does not refetch on every
     * booking update. A failed request leaves it false, so the next update retries.
     */
    private boolean labResultsFetched;
    private Subscription labResultSubscription;
    private LabResultResponse firstPageLabsList;
    /**
     * Holds the lab-result subscription; onDestroyView clears it.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    DialogOK2.DialogBuilder dialogInternet = null;
    /**
     * Status seen on the previous checkBooking pass. The value -100 means none has been seen yet,
     * so a booking first seen at status 2 stays on this screen, while one that moves to 2 from
     * another status leaves for the booking status screen.
     */
    private int bookingStatus = -100;
    /**
     * Gate for processBookingDetail. It is cleared there and in goToNextPage and never set back to
     * true in this class, so at most one consult-ready request is made per fragment instance.
     */
    private boolean allowProcess = true;
    private Subscription bookingDetailSubscription;
    private SocketManager socketManager;

    /**
     * Sends the booking id to the update-status endpoint. The reply reaches callbackJson under
     * ID_UPDATE_BOOKING_STATUS1, which replaces bookingInfo and refreshes the view.
     */
    Runnable runnableUpdateBookingStatus = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObjectRequest = null;
            try {
                jsonObjectRequest = new JSONObject();
                jsonObjectRequest.put("booking_id", bookingInfo.getBookingId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateBookingStatusAsyncTask = new ConnectionAsyncTask(context,
                    1,
                    APIConstants.API_UPDATE_BOOKING_STATUS1, jsonObjectRequest,
                    jsonCallback, APIConstants.ID_UPDATE_BOOKING_STATUS1, false , 2);
        }
    };

    /**
     * Requests a Twilio token for RoomName, which is substituted into the API path. callbackJson
     * handles the reply under ID_TWILIO_TOKEN.
     */
    Runnable runnableGetTwilioToken = new Runnable() {

        @Override
        public void run() {
            twilioTokenAsyncTask = new ConnectionAsyncTask(context,
                    0,
                    String.format(APIConstants.API_TWILIO_TOKEN, RoomName), null,
                    jsonCallback, APIConstants.ID_TWILIO_TOKEN, false , 2);
        }
    };

    /**
     * Makes fillInfo set the doctor's name and photo only on the first call that has doctor info.
     */
    boolean isAlreadyShow = false;
    /**
     * Fetches the pharmacy list with all three filters empty. The reply arrives under request code
     * 10002, and its first whitecoat_pharmacy entry becomes whiteCoatAddress for the cost
     * calculation.
     */
    Runnable runnablePharmacyList = new Runnable() {

        @Override
        public void run() {
            pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_PHARMACY, "", "", ""), null,
                    jsonCallback, 10002, true , 2);
        }
    };

    /**
     * Asks for a self-collect cost quote at whiteCoatAddress with empty delivery fields. The reply
     * arrives under request code 10003 and opens the payment step. org.json removes a key that is
     * put with a null value, so medications is left out of the body.
     */
    Runnable runnableCalculationCost = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObjectRequest = null;
            try {
                jsonObjectRequest = new JSONObject();
                jsonObjectRequest.put("booking_id", bookingInfo.getBookingId());
                jsonObjectRequest.put("medications", null);
                jsonObjectRequest.put("delivery_address_id", "");
                jsonObjectRequest.put("delivery_timeslot_id", "");
                jsonObjectRequest.put("pharmacy_id", whiteCoatAddress.getAddressID());
                jsonObjectRequest.put("delivery_type", "self_collect");
            } catch (JSONException e) {

            }

            calculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CALCULATION_COST, jsonObjectRequest,
                    jsonCallback, 10003, true , 2);
        }
    };

    /**
     * Only dismissed in this class: before moving on to medication, payment or the confirm-order
     * screen.
     */
    DialogHoldOn dialogHoldOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // The first creation inflates, binds views, reads arguments and sets up audio. A recreated
        // view reuses thisView and only needs detaching from its old parent, because a view may
        // have only one parent.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.video_call, null);
            ButterKnife.bind(this, thisView);
            callingGoogleAnalytic("Video chat");
            DataFromPreviousPage();
            initialiseTwilioAudio();
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // Runs on every view creation. onDestroyView unsubscribes the socket, so each new view
        // subscribes afresh.
        initSocketListener();
        // Focus is needed for the key listener below to receive key events.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // Returns true only for the back key's ACTION_UP, which consumes that event; every other
        // key event, including the back press itself, is passed on.
        thisView.setOnKeyListener((v, keyCode, event) -> {
            return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
        });
        return thisView;
    }

    /**
     * Each booking pushed over the socket for bookingID replaces bookingInfo and runs
     * checkBooking, the same path used by the network checks.
     */
    private void initSocketListener() {
        socketManager = new SocketManager();
        socketManager.onSubscribeBooking(bookingID, booking -> {
            bookingInfo = booking;
            checkBooking();
        });
    }

    /**
     * Regaining focus re-enters communication mode and turns the speaker back on. A transient loss
     * restores the saved mode and abandons focus. Any other focus change, such as a permanent
     * loss, is ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                setAudioFocus(true);
                audioManager.setSpeakerphoneOn(true);
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                setAudioFocus(false);
                break;
        }
    }

    /**
     * Room name and token are read only when a BookingInfo argument is present, and then that
     * booking's id replaces BOOKING_ID. With only BOOKING_ID, both stay null until checkBooking
     * takes the room from the booking and fetches a token.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            bookingID = (String) getArguments().get("BOOKING_ID");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            layerId = (String) getArguments().get("LAYER_NAME");
            if (bookingInfo != null) {
                bookingID = bookingInfo.getBookingId();
                RoomName = (String) getArguments().get("RoomName");
                TWILIO_ACCESS_TOKEN = (String) getArguments().get("TWILIO_TOKEN");
            }
        }
    }

    /**
     * Starts the consult-ready request only while allowProcess is set, so repeated calls,
     * including the one refreshBookingStatus makes on every resume, do nothing after the first.
     * The subscription is kept so suspendOnCheckingBookingInfo and onDestroyView can cancel it.
     */
    public void processBookingDetail() {
        if (allowProcess) {
            allowProcess = false;
            bookingDetailSubscription = NetworkService.checkConsultReady(bookingID)
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo bookingInfo2) {
                            if (bookingInfo2 != null) {
                                bookingInfo = bookingInfo2;
                                checkBooking();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Reuses one builder. When the dialog is dismissed it shows itself again while the connection
     * is still down, and clears the builder once the connection is back so the next call builds a
     * fresh one.
     */
    private void showNoInternet() {
        if (dialogInternet == null) {
            dialogInternet = new DialogOK2.DialogBuilder(getContext());
            dialogInternet.setTitle(getString(R.string.internet_connection));
            dialogInternet.setContent(getString(R.string.no_internet_connection));
            dialogInternet.setDialogListener(() -> {
                if (getContext() != null && !Utility.isConnectionAvailable(getContext())) {
                    showNoInternet();
                } else {
                    dialogInternet = null;
                }
            });
        }
        dialogInternet.show();
    }

    /**
     * Refetches the full booking and sends it through checkBooking. A null result is ignored and
     * errors go to SubscriberImpl's own handling.
     */
    private void getBookingDetail() {
        NetworkService.getBookingDetail(bookingID)
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo2) {
                        if (bookingInfo2 != null) {
                            bookingInfo = bookingInfo2;
                            checkBooking();
                        }
                    }
                });
    }

    /**
     * Central router for every booking update. A deleted booking or status -1 shows the
     * cancellation dialog; 4 stops listening and moves on to medication; 1, or 2 reached from
     * another status, replaces the stack with BookingStatusFragment; any other status joins the
     * room if not yet joined. Example: a booking seen at 3 and then at 2 leaves for the status
     * screen, while one first seen at 2 stays. Every path except deletion then refreshes the view,
     * child id and lab results and records the status.
     */
    private void checkBooking() {
        if (bookingInfo.isDeleted()) {
            bookingCancelled();
            return;
        }
        switch (bookingInfo.getStatusValue()) {
            case 4: {
                if (dialogHoldOn != null) {
                    dialogHoldOn.dismiss();
                }
                // Stops further socket and consult-ready updates before leaving, so a late update
                // cannot route again.
                suspendOnCheckingBookingInfo();
                goToMedication();
            }
            break;

            case -1:
                bookingCancelled();
                break;
            case 1:
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                pushFragment("LAYER_BOOKING", BookingStatusFragment.newInstance(bookingInfo.getBookingId()), "LAYER_BOOKING_BOOKING",
                        0, true, false);
                break;
            case 2:
                if (bookingStatus != -100 && bookingStatus != 2) {
                    popupAllFragments();
                    setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                    pushFragment("LAYER_BOOKING", BookingStatusFragment.newInstance(bookingInfo.getBookingId()), "LAYER_BOOKING_BOOKING",
                            0, true, false);
                }
                break;
            default:
                // Skipped while a room exists or is connecting, so repeated updates do not
                // reconnect. After a failure or disconnect clears room, the next update joins
                // again.
                if (room == null) {
                    if (TWILIO_ACCESS_TOKEN != null && !TWILIO_ACCESS_TOKEN.equals("")) {
                        initializeComponent();
                    } else {
                        // Set only when still missing, so a room name from the arguments wins over
                        // the booking's.
                        if (RoomName == null) {
                            RoomName = bookingInfo.getTwilioRoom();
                        }
                        processGetTwilioToken();
                    }
                }
                break;
        }
        fillInfo();
        // childId decides below whether lab results are fetched for the child or for the user.
        if (bookingInfo.getChildProfileInfo() != null) {
            childId = bookingInfo.getChildProfileInfo().getId();
        }
        if (!labResultsFetched) {
            getLabResults();
        }
        // Stored after routing, so the next pass's status 2 check compares against this one.
        bookingStatus = bookingInfo.getStatusValue();
    }

    /**
     * Replaces any cancellation dialog still showing, so only one is visible. Indonesian users get
     * a message without the clinic number. Confirming the dialog leads to callBackPopup with
     * POPUP_BOOKING_NOT_FOUND, which returns to the booking layer.
     */
    private void bookingCancelled() {
        if (dialogBookingNotFound != null) {
            if (dialogBookingNotFound.isShowing()) {
                dialogBookingNotFound.dismiss();
            }
        }
        String message = getString(R.string.we_have_been_unable_to_reach_, bookingInfo.getClinicContactNo());
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            message = getString(R.string.we_have_been_unable_to_reach__indo);
        }
        dialogBookingNotFound = new DialogOK(context, getString(R.string.try_again_title), message,
                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
        dialogBookingNotFound.show();
    }

    private void refreshBookingStatus() {
        processBookingDetail();
    }

    /**
     * While this activity is in front, the hardware volume keys control the voice-call stream, and
     * the speakerphone is on from the start.
     */
    public void initialiseTwilioAudio() {
        ((MainActivity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Unpublishes and releases the camera track so the camera is freed while paused. onResume
     * rebuilds it only when a room exists.
     */
    @Override
    public void onPause() {
        releaseVideoTrack();
        super.onPause();
    }


    /**
     * Does nothing while a track still exists. It relies on cameraCapturerCompat, which
     * createAudioAndVideoTracks always sets before connectToRoom assigns room. The track is
     * published only while localParticipant is set, that is, between onConnected and
     * onDisconnected.
     */
    private void reCreateVideoTrackOnResume() {
        if (localVideoTrack == null) {
            localVideoTrack = LocalVideoTrack.create(context, true,
                    cameraCapturerCompat.getVideoCapturer());
            if (localVideoTrack != null) {
                localVideoTrack.addRenderer(localVideoView);
            }

            // Publish the recreated camera track to the room
            if (localParticipant != null && localVideoTrack != null) {
                localParticipant.publishTrack(localVideoTrack);
            }
        }
    }

    /**
     * Unpublishing before release lets the room drop the track before the camera is freed.
     */
    private void releaseVideoTrack() {
        if (localVideoTrack != null) {
            if (localParticipant != null)
                localParticipant.unpublishTrack(localVideoTrack);
            localVideoTrack.release();
            localVideoTrack = null;
        }
    }

    /**
     * Releases both local tracks without unpublishing them. It is used before new tracks are
     * created and in onDestroy.
     */
    public void closeService() {
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }
    }

    /**
     * Disconnects only a room that is not already disconnected and marks the call so
     * onDisconnected leaves the views and audio mode as they are.
     */
    @Override
    public void onDestroy() {
        if (room != null && room.getState() != Room.State.DISCONNECTED) {
            room.disconnect();
            disconnectedFromOnDestroy = true;
        }
        closeService();
        super.onDestroy();
    }

    /**
     * Checks run in order: missing permissions trigger a prompt; an existing room gets a status
     * check and its camera back; a booking at status 2 or 3 joins when both room name and token
     * are known, or fetches the token when only that is missing and the device is online; any
     * other case runs the one-time consult-ready check, with an offline message when no booking is
     * known.
     */
    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
        if (bookingInfo != null && bookingInfo.getDoctorInfo() != null) {
            tvWhomCall.setText(bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName());
        }
        if (!checkPermissionForCameraAndMicrophone()) {
            requestPermissionForCameraAndMicrophone();
        } else if (room != null) {
            refreshBookingStatus();
            reCreateVideoTrackOnResume();
        } else if (bookingInfo != null) {
            if (bookingInfo.getStatusValue() == 2 || bookingInfo.getStatusValue() == 3) {
                // Overwrites any room name from the arguments with the booking's. If the token
                // exists but the booking has no room name, nothing is started here.
                RoomName = bookingInfo.getTwilioRoom();
                if (RoomName != null && TWILIO_ACCESS_TOKEN != null) {
                    initializeComponent();
                    fillInfo();
                    refreshBookingStatus();
                } else {
                    if (TWILIO_ACCESS_TOKEN == null) {
                        if (Utility.isConnectionAvailable(context)) {
                            processGetTwilioToken();
                        } else {
                            showNoInternetConnection();
                        }
                    }
                }
            } else {
                refreshBookingStatus();
            }
        } else {
            if (Utility.isConnectionAvailable(context)) {
                refreshBookingStatus();
            } else {
                showNoInternetConnection();
            }
        }
    }

    /**
     * Cancels a request still running and removes a post not yet run, so repeated calls leave one
     * pending request. processGetTwilioToken, processPharmacyList and processCalculationCost
     * follow the same pattern.
     */
    public void processUpdateBookingStatus() {
        if (updateBookingStatusAsyncTask != null) {
            updateBookingStatusAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableUpdateBookingStatus);
        handler.post(runnableUpdateBookingStatus);
    }

    /**
     * Routes every ConnectionAsyncTask reply by request code; codes not handled here go to the
     * base fragment.
     */
    @Override
    public void callbackJson(Object object, int requestCode, int optional, View view) {
        // Reply to runnablePharmacyList. Only the first whitecoat_pharmacy entry is used; a
        // missing or empty list ends the flow without a message.
        if (requestCode == 10002) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    Hashtable<String, List<AddressInfo>> hashtable = (Hashtable<String, List<AddressInfo>>) statusInfo.getObject();
                    List<AddressInfo> addressInfoList = hashtable.get("whitecoat_pharmacy");
                    if (addressInfoList != null && addressInfoList.size() > 0) {
                        whiteCoatAddress = addressInfoList.get(0);
                        if (whiteCoatAddress != null) {
                            processCalculationCost();
                        }
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (requestCode == 10003) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    if (dialogHoldOn != null) {
                        dialogHoldOn.dismiss();
                        dialogHoldOn = null;
                    }
                    // Computed before the quote is merged in below, so it reflects the medication
                    // count as the booking had it.
                    boolean isNoMedication = (bookingInfo != null && bookingInfo.getNumberOfMedsAndPackages() == 0);
                    BookingInfo bookingInfo1 = (BookingInfo) object;
                    bookingInfo.updateBookingInfo(bookingInfo1);
                    // Indonesian users go to delivery payment; everyone else goes to the
                    // confirm-order screen with no way back, using the first saved card when one
                    // exists.
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        Navigator.showDeliveryPayment(getActivity(), bookingInfo, "", 1);
                    } else {
                        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("LAYER_NAME", layerId);
                        bundle.putInt("COLLECT_TYPE", 0);
                        bundle.putSerializable("ALLOW_GO_BACK", false);
                        bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", isNoMedication);
                        if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0) {
                            bundle.putSerializable("CARD", bookingInfo.getPaymentInfoList().get(0).getCardInfo());
                        }
                        // Any type other than exactly Myself is sent as a_child.
                        bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                        bundle.putSerializable("BOOKING_INFO", bookingInfo);
                        bundle.putSerializable("ADDRESS", null);
                        confirmOrderFragment.setArguments(bundle);
                        pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details", 0, true, false);
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (requestCode == APIConstants.ID_TWILIO_TOKEN) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // Joins at once only when RoomName is already known. The booking is then
                    // refetched in either case; since room is non-null after a join, checkBooking
                    // will not connect a second time.
                    TWILIO_ACCESS_TOKEN = statusInfo.getToken();
                    if (RoomName != null && TWILIO_ACCESS_TOKEN != null) {
                        initializeComponent();
                    }
                    getBookingDetail();
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (requestCode == APIConstants.ID_UPDATE_BOOKING_STATUS1) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // The reply object replaces bookingInfo entirely before the view is refreshed
                    // from it.
                    bookingInfo = (BookingInfo) statusInfo.getObject();
                    fillInfo();
                } else if (statusInfo.getErrorCode() != ErrorCode.BAD_REQUEST) {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else {
            super.callbackJson(object, requestCode, optional, view);
        }
    }

    /**
     * Cuts off both booking update sources, the consult-ready request and the socket, so
     * checkBooking is not called again once the consult has ended.
     */
    public void suspendOnCheckingBookingInfo() {
        if (bookingDetailSubscription != null && !bookingDetailSubscription.isUnsubscribed())
            bookingDetailSubscription.unsubscribe();
        socketManager.unSubscription();
    }

    public void processGetTwilioToken() {
        if (twilioTokenAsyncTask != null) {
            twilioTokenAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableGetTwilioToken);
        handler.post(runnableGetTwilioToken);
    }

    /**
     * Refreshes the timer, medicine badge and doctor header from bookingInfo; a null booking
     * leaves the view unchanged.
     */
    public void fillInfo() {
        if (bookingInfo != null) {

            if (Utility.isNotEmpty(bookingInfo.getConsultBeginDate())) {
                // With a doctor time zone the begin date is parsed in that zone; otherwise it is
                // parsed with a fixed ISO-style pattern.
                if (bookingInfo.getDoctorInfo() != null && bookingInfo.getDoctorInfo().getTimezone() != null) {
                    createdTimeOn = DateTimeUtils.getCalendarFromStringTimeZone(bookingInfo.getConsultBeginDate(), bookingInfo.getDoctorInfo().getTimezone());
                } else {
                    createdTimeOn = Utility.getDateString("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultBeginDate());
                }
                // Removing before posting keeps a single ticking loop instead of stacking one more
                // for every booking update.
                handler.removeCallbacks(rPostUpdate);
                handler.post(rPostUpdate);
            }
            int numberOfMeds = bookingInfo.getNumberOfMedsAndPackages();
            // A positive count shows the notification icon with the number, for example 2 shows
            // the badge with 2; zero or less hides the badge.
            if (numberOfMeds > 0) {
                IbtnMedicine.setImageResource(R.drawable.icon_medicine_noti);
                lblNumberOfMeds.setVisibility(View.VISIBLE);
                lblNumberOfMeds.setText(String.valueOf(numberOfMeds));
            } else {
                IbtnMedicine.setImageResource(R.drawable.med);
                lblNumberOfMeds.setVisibility(View.GONE);
                lblNumberOfMeds.setText("");
            }
            if (bookingInfo.getDoctorInfo() != null && !isAlreadyShow) {
                isAlreadyShow = true;
                tvWhomCall.setText(bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName());
                if (!bookingInfo.getDoctorInfo().getProfilePhoto().equals("")) {
                    isAlreadyShow = true;
                    // The photo is loaded with the user's credential as an Authorization header.
                    GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getProfilePhoto(), new LazyHeaders.Builder().addHeader("Authorization", Utility.getUserCredential(context)).build());
                    Glide.with(this).load(glideUrl).into(imgDoctor);
                } else {
                    imgDoctor.setImageResource(R.drawable.icon_empty_profile);
                }

            }
        }
    }

    /**
     * Without both permissions it only asks for them and hides the calling label; tracks are
     * created and the room is joined on a later call, once both are granted.
     */
    private void initializeComponent() {
        ((MainActivity) context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager = (AudioManager) ((MainActivity) context).getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        if (!checkPermissionForCameraAndMicrophone()) {
            requestPermissionForCameraAndMicrophone();
            lblCallingDr.setVisibility(View.INVISIBLE);
        } else {
            lblCallingDr.setVisibility(View.VISIBLE);
            createAudioAndVideoTracks();
            connectToRoom(RoomName);
        }
    }

    /**
     * True only when both camera and microphone are granted.
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        int resultCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return resultCamera == PackageManager.PERMISSION_GRANTED && resultMic == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the rationale should be shown for either permission, it shows a toast and, after 200 ms,
     * opens this app's system settings page instead of asking again. Otherwise it requests both
     * together with code 1.
     */
    private void requestPermissionForCameraAndMicrophone() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((MainActivity) context, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale((MainActivity) context, Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(context, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions((MainActivity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    CAMERA_MIC_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Earlier tracks are released first, so the microphone and camera are not held twice. The
     * local preview starts in the primary view, mirrored for the front camera, until a remote
     * video moves it to the thumbnail.
     */
    private void createAudioAndVideoTracks() {
        closeService();
        // Share your microphone
        localAudioTrack = LocalAudioTrack.create(context, true);
        // Share your camera
        cameraCapturerCompat = new CameraCapturerCompat(context, CameraCapturer.CameraSource.FRONT_CAMERA);
        localVideoTrack = LocalVideoTrack.create(context, true, cameraCapturerCompat.getVideoCapturer());
        primaryVideoView.setMirror(true);
        localVideoTrack.addRenderer(primaryVideoView);
        localVideoView = primaryVideoView;
    }

    /**
     * Audio is switched into call mode before connecting. Tracks that failed to create are left
     * out of the options. room is assigned right away from Video.connect, and the end-call button
     * is wired to disconnect.
     */
    private void connectToRoom(String roomName) {
        configureAudio(true);
        ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions.Builder(TWILIO_ACCESS_TOKEN).roomName(roomName);
        if (localAudioTrack != null) {
            connectOptionsBuilder.audioTracks(Collections.singletonList(localAudioTrack));
        }
        if (localVideoTrack != null) {
            connectOptionsBuilder.videoTracks(Collections.singletonList(localVideoTrack));
        }
        room = Video.connect(context, connectOptionsBuilder.build(), roomListener());
        setDisconnectAction();
    }

    /**
     * Saves the mode and mute state before changing them, so disabling can restore both. It is
     * disabled only from the room listener after connectToRoom has enabled it, so the saved values
     * exist by then.
     */
    private void configureAudio(boolean enable) {
        if (enable) {
            previousAudioMode = audioManager.getMode();
            // Request audio focus before making any device switch.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            previousMicrophoneMute = audioManager.isMicrophoneMute();
            audioManager.setMicrophoneMute(false);
        } else {
            audioManager.setMode(previousAudioMode);
            audioManager.abandonAudioFocus(this);
            audioManager.setMicrophoneMute(previousMicrophoneMute);
        }
    }

    /**
     * Called from onConnected. It records the local participant and attaches only the first remote
     * participant whose identity differs from ours; later arrivals come through
     * onParticipantConnected.
     */
    public void refressProcess() {
        localParticipant = room.getLocalParticipant();
        for (RemoteParticipant participant : room.getRemoteParticipants()) {
            if (!participant.getIdentity().equals(localParticipant.getIdentity())) {
                addParticipant(participant);
                break;
            }
        }
    }

    /**
     * Moves the camera preview back to the full view only when it is in the thumbnail. It always
     * ends by showing the video panel and buttons, so after intializeUI it overrides that method's
     * switch to the preview panel.
     */
    private void moveLocalVideoToPrimaryView() {
        if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
            if (localVideoTrack != null) {
                localVideoTrack.removeRenderer(thumbnailVideoView);
                thumbnailVideoView.setVisibility(View.GONE);
                localVideoTrack.addRenderer(primaryVideoView);
            }
            localVideoView = primaryVideoView;
            // Mirrors only when the front camera is active, matching what the user expects from a
            // selfie view.
            primaryVideoView.setMirror(cameraCapturerCompat.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA);
        }
        RelPreview.setVisibility(View.GONE);
        RelVideo.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /*
     * Room events listener
     */
    private Room.Listener roomListener() {
        // Only connect, failure, disconnect and participant changes act; reconnecting and
        // recording events are ignored or just logged.
        return new Room.Listener() {
            // Takes the connected room and attaches the first remote participant already present.
            @Override
            public void onConnected(@NonNull Room room) {
                VideoFragment1.this.room = room;
                refressProcess();
            }

            @Override
            public void onReconnecting(@NonNull Room room, @NonNull TwilioException twilioException) {

            }

            @Override
            public void onReconnected(@NonNull Room room) {

            }

            // Clearing room lets the next booking update or resume try to join again, and the call
            // audio settings are rolled back.
            @Override
            public void onConnectFailure(@NonNull Room room, @NonNull TwilioException e) {
                VideoFragment1.this.room = null;
                configureAudio(false);
            }

            // localParticipant is cleared so a recreated camera track is not published to the
            // closed room. Audio and views are reset only when the disconnect did not come from
            // onDestroy.
            @Override
            public void onDisconnected(@NonNull Room room, TwilioException e) {
                VideoFragment1.this.room = null;
                // Only reinitialize the UI if disconnect was not called from onDestroy()
                localParticipant = null;
                if (!disconnectedFromOnDestroy) {
                    configureAudio(false);
                    intializeUI();
                    moveLocalVideoToPrimaryView();
                }
            }

            // Events for our own identity are skipped. Each new remote participant replaces
            // currentParticipant and triggers a status update.
            @Override
            public void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant) {
                VideoFragment1.this.room = room;
                if (remoteParticipant.getIdentity().equals(room.getLocalParticipant().getIdentity())) return;
                addParticipant(remoteParticipant);
            }

            // Clears currentParticipant after removeParticipant runs.
            @Override
            public void onParticipantDisconnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant) {
                VideoFragment1.this.room = room;
                removeParticipant(remoteParticipant);
                currentParticipant = null;
            }

            @Override
            public void onRecordingStarted(@NonNull Room room) {
                Log.d("WhiteCoat", "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(@NonNull Room room) {
                Log.d("WhiteCoat", "onRecordingStopped");
            }
        };
    }


    /**
     * Leaves the call flow: it blocks further consult-ready requests and closes the prescription
     * dialog. Indonesian users with medication go to approval waiting (clearing the stack) until
     * approved, then to dispensed medicine, or without medication straight to delivery payment.
     * Other users with medication go to dispensed medicine; without it they start the pharmacy
     * list, then the cost quote, then confirm order, which needs a connection.
     */
    public void goToNextPage() {
        allowProcess = false;
        dismissDialogMedication();
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            if (bookingInfo.getNumberOfMedsAndPackages() > 0) {
                if (dialogHoldOn != null) {
                    dialogHoldOn.dismiss();
                    dialogHoldOn = null;
                }
                if (!bookingInfo.isApproved()) {
                    popupAllFragments();
                    ApproveWaitingFragment approveWaitingFragment = ApproveWaitingFragment.newInstance(layerId, bookingInfo);
                    pushFragment(layerId, approveWaitingFragment, layerId + " Medication(s) / Service(s)", 0, true, false);
                } else {
                    DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(layerId, "", bookingInfo);
                    pushFragment(layerId, dispensedMedicineFragment, layerId + " Medication(s) / Service(s)", 0, true, false);
                }
            } else {
                popupAllFragments();
                Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 1);
            }
        } else {
            if (bookingInfo.getNumberOfMedsAndPackages() > 0) {
                if (dialogHoldOn != null) {
                    dialogHoldOn.dismiss();
                    dialogHoldOn = null;
                }
                DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(layerId, "", bookingInfo);
                pushFragment(layerId, dispensedMedicineFragment, layerId + " Medication(s) / Service(s)", 0, true, false);
            } else if (Utility.isConnectionAvailable(context)) {
                processPharmacyList();
            } else {
                showNoInternetConnection();
            }
        }
    }

    /**
     * A waiveConsultationFee of zero goes straight on. Any other value shows the fee-waived dialog
     * first, unless it is already open, and confirming it comes back through callBackPopup to
     * goToNextPage.
     */
    public void goToMedication() {
        if (bookingInfo.getWaiveConsultationFee() == 0) {
            goToNextPage();
        } else {
            if (dialogConsultationFee == null || !dialogConsultationFee.isShowing()) {
                dialogConsultationFee = new DialogOK(context, getString(R.string.consultation_fee_waived),
                        getString(R.string.message_consultation_fee_waived), popupCallback, APIConstants.POPUP_WAIVE_CONSULTATION);
                dialogConsultationFee.show();
            }
        }
    }

    /**
     * Switches to the preview panel with the reconnecting text, hides the call buttons and shows
     * the offline message.
     */
    public void showNoInternetConnection() {
        lblCallingDr.setText(getString(R.string.reconnecting_to));
        RelVideo.setVisibility(View.GONE);
        RelPreview.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
    }

    public void processPharmacyList() {
        if (pharmacyListAsyncTask != null) {
            pharmacyListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
    }

    public void processCalculationCost() {
        if (calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCost);
        handler.post(runnableCalculationCost);
    }

    /**
     * Same audio switch as configureAudio, but it leaves the microphone mute state alone. Only the
     * audio focus callback uses it.
     */
    private void setAudioFocus(boolean setFocus) {
        if (setFocus) {
            previousAudioMode = audioManager.getMode();
            // Request audio focus before making any device switch.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            /*
             * Use MODE_IN_COMMUNICATION as the default audio mode. It is required
             * to be in this mode when playout and/or recording starts for
             * best possible VoIP performance. Some devices have difficulties
             * with speaker mode if this is not set.
             */
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(previousAudioMode);
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * The connect button only disconnects; joining is driven by booking updates, not by this
     * button.
     */
    private void setDisconnectAction() {
        Ibtnconnect.setOnClickListener(this);
    }

    /**
     * Hides the call panel and shows the preview panel.
     */
    private void intializeUI() {
        RelVideo.setVisibility(View.GONE);
        RelPreview.setVisibility(View.VISIBLE);
    }

    /**
     * Joining a participant triggers a booking status update, shows the call UI and enables the
     * camera, mute, medicine and end buttons. It moves local video to the thumbnail only when the
     * participant already has a video publication.
     */
    private void addParticipant(RemoteParticipant remoteParticipant) {
        // Called for each attached participant. The status update runs through the shared handler,
        // and the call buttons get their click listeners here, so they do nothing before a
        // participant joins.
        processUpdateBookingStatus();
        currentParticipant = remoteParticipant;
        participantIdentity = currentParticipant.getIdentity();
        // The listener renders the remote video into the primary view when its track is
        // subscribed.
        remoteParticipant.setListener(participantListener());
        RelVideo.setVisibility(View.VISIBLE);
        RelPreview.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);

        setListeners();

        // Only the first video publication is looked at, and only to move the local preview aside.
        if (remoteParticipant.getRemoteVideoTracks() != null &&  remoteParticipant.getRemoteVideoTracks().size() > 0) {
            RemoteVideoTrackPublication remoteVideoTrackPublication =
                    remoteParticipant.getRemoteVideoTracks().get(0);
            addParticipantVideo(remoteVideoTrackPublication);
        }
    }

    private void removeParticipant(Participant remoteParticipant) {
    }

    private void removeParticipantVideo(RemoteVideoTrackPublication remoteVideoTrackPublication) {
        remoteVideoTrackPublication.getRemoteVideoTrack().removeRenderer(primaryVideoView);
    }


    /**
     * Only video subscribe and unsubscribe events act; all audio and data track events are
     * ignored.
     */
    private RemoteParticipant.Listener participantListener() {
        return new RemoteParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {

            }

            @Override
            public void onAudioTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull RemoteAudioTrack remoteAudioTrack) {

            }

            @Override
            public void onAudioTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull TwilioException twilioException) {

            }

            @Override
            public void onAudioTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {

            }

            @Override
            public void onAudioTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication, @NonNull RemoteAudioTrack remoteAudioTrack) {

            }

            @Override
            public void onDataTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication) {

            }

            @Override
            public void onDataTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull RemoteDataTrack remoteDataTrack) {

            }

            @Override
            public void onDataTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull TwilioException twilioException) {

            }

            @Override
            public void onDataTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication) {

            }

            @Override
            public void onDataTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteDataTrackPublication remoteDataTrackPublication, @NonNull RemoteDataTrack remoteDataTrack) {

            }

            @Override
            public void onVideoTrackPublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {

            }

            @Override
            public void onVideoTrackSubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull RemoteVideoTrack remoteVideoTrack) {
                // Show the remote participant's video in the main view
                primaryVideoView.setMirror(false);
                // Mirroring is turned off first, because the same view is mirrored while it shows
                // the front-camera preview.
                remoteVideoTrack.addRenderer(primaryVideoView);
            }

            @Override
            public void onVideoTrackSubscriptionFailed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull TwilioException twilioException) {

            }

            @Override
            public void onVideoTrackUnpublished(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {

            }

            @Override
            public void onVideoTrackUnsubscribed(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication, @NonNull RemoteVideoTrack remoteVideoTrack) {
                // Detaching stops the primary view drawing frames from a track that has gone away.
                remoteVideoTrack.removeRenderer(primaryVideoView);
            }

            @Override
            public void onAudioTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {

            }

            @Override
            public void onAudioTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication) {

            }

            @Override
            public void onVideoTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {

            }

            @Override
            public void onVideoTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication) {

            }
        };
    }

    /**
     * Only moves the local preview to the thumbnail; the remote track itself is drawn when
     * onVideoTrackSubscribed fires.
     */
    private void addParticipantVideo(RemoteVideoTrackPublication remoteVideoTrackPublication) {
        moveLocalVideoToThumbnailView();
    }

    private void moveLocalVideoToThumbnailView() {
        try {
            // Acts only while the thumbnail is hidden, so repeated calls do not add the renderer
            // again. Any exception inside is swallowed.
            if (thumbnailVideoView.getVisibility() == View.GONE) {
                thumbnailVideoView.setVisibility(View.VISIBLE);
                localVideoTrack.removeRenderer(primaryVideoView);
                localVideoTrack.addRenderer(thumbnailVideoView);
                localVideoView = thumbnailVideoView;
                thumbnailVideoView.setMirror(cameraCapturerCompat.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Every button here is routed to onClick; the lab-results icon uses its own ButterKnife
     * binding instead.
     */
    private void setListeners() {
        IbtnCamera.setOnClickListener(this);
        IbtnMute.setOnClickListener(this);
        IbtnMedicine.setOnClickListener(this);
        IbtnEnd.setOnClickListener(this);
    }

    /**
     * room is cleared at once. onDisconnected then runs and, unless the fragment is being
     * destroyed, restores audio and resets the views.
     */
    public void disconnectRoom() {
        if (room != null) {
            room.disconnect();
            room = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id.
        if (v.getId() == Ibtnconnect.getId()) {
            disconnectRoom();
        } else if (v.getId() == IbtnEnd.getId()) {
            // Ending the call also stops the consultation timer; the connect button does not stop
            // it.
            disconnectRoom();
            handler.removeCallbacks(rPostUpdate);
        } else if (v.getId() == IbtnCamera.getId()) {
            if (cameraCapturerCompat != null) {
                // The source is read before switching. Coming from the back camera means the new
                // one is the front, so the thumbnail mirrors then.
                CameraCapturer.CameraSource cameraSource = cameraCapturerCompat.getCameraSource();
                cameraCapturerCompat.switchCamera();
                if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
                    thumbnailVideoView.setMirror(cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
                }
            }
        } else if (v.getId() == IbtnMute.getId()) {
            if (localAudioTrack != null) {
                // Toggles the microphone track and swaps the icon to match the new state.
                boolean enable = !localAudioTrack.isEnabled();
                localAudioTrack.enable(enable);
                int iconDrawable = enable ? R.drawable.icon_unmute : R.drawable.mute;
                IbtnMute.setImageDrawable(ContextCompat.getDrawable(getContext(), iconDrawable));
            }
        } else if (v.getId() == IbtnMedicine.getId()) {
            // Requires localAudioTrack, which exists once tracks have been created, and at least
            // one medication or package; otherwise the tap does nothing. Any open prescription
            // dialog is replaced by a new one.
            if (localAudioTrack != null) {
                if (bookingInfo != null && bookingInfo.getNumberOfMedsAndPackages() > 0) {
                    TrackingService.logAnalytics("023", TrackingUtils.getTrackingDataFromBooking(bookingInfo).put("View Prescription", true));
                    if (medicineDialog != null) {
                        medicineDialog.dismiss();
                        medicineDialog = null;
                    }
                    medicineDialog = new DialogDoctorPrescription(getContext(), popupCallback, APIConstants.POPUP_PRESCRIPTION,
                            bookingInfo);
                    medicineDialog.show();
                }
            }
        }
    }

    /**
     * Clears the reference only when the dialog was showing; a hidden dialog keeps its reference.
     */
    public void dismissDialogMedication() {
        if (medicineDialog != null) {
            if (medicineDialog.isShowing()) {
                medicineDialog.dismiss();
                medicineDialog = null;
            }
        }
    }


    /**
     * Confirming the cancellation dialog clears the stack, switches to the booking layer, clears
     * it again and shows it. Confirming the fee-waived dialog continues to the next page.
     */
    @Override
    public void callBackPopup(Object object, int requestCode, int optional, Object obj) {
        if (requestCode == APIConstants.POPUP_BOOKING_NOT_FOUND) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        } else if (requestCode == APIConstants.POPUP_WAIVE_CONSULTATION) {
            goToNextPage();
        }
    }

    @Override
    public void jsonError(String message, int optional) {
        super.jsonError(message, optional);
    }

    /**
     * Converts milliseconds to h:mm:ss, or mm:ss when there are no whole hours, and hours wrap at
     * 24. Example: 3,725,000 ms is 3725 s, giving sec 5, min 62 % 60 = 2 and hours 1, so the
     * result is 1:02:05; 125,000 ms gives 02:05.
     */
    public String getTimeDuration(long dif) {
        try {
            long seconds = dif / 1000;
            long sec = seconds % 60;
            long min = (seconds / 60) % 60;
            long hours = (seconds / (60 * 60)) % 24;
            if (hours == 0)
                return String.format("%02d:%02d", min, sec);
            else
                return String.format("%d:%02d:%02d", hours, min, sec);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Timer tick showing the time elapsed since createdTimeOn, with the current time taken from
     * Utility.getCurrentDateSG.
     */
    private Runnable rPostUpdate = new Runnable() {
        public void run() {
            try {
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTime(Utility.getCurrentDateSG());
                long durationTimeInMillis = currentTime.getTimeInMillis()
                        - createdTimeOn.getTimeInMillis();
                // The repost comes before formatting. If createdTimeOn is null, the subtraction
                // above throws first, the catch swallows it, and the loop ends.
                handler.postDelayed(this, DELAY_UPDATE);
                String timeDuration = getTimeDuration(durationTimeInMillis);
                tvTimeDuration.setText(String.valueOf(timeDuration));
            } catch (Exception e) {

            }
        }
    };

    /**
     * Any push notification, whatever its type, triggers a full booking refetch through
     * checkBooking.
     */
    public void callbackPushNoti(NotificationInfo notificationInfo) {
        int statusPushNoti = notificationInfo.getType();
        if (statusPushNoti != -2 && statusPushNoti != 1
                && statusPushNoti != 2 && statusPushNoti != 3) {
            notificationInfo.getType();
        }
        getBookingDetail();
    }

    @OnClick(R.id.ivLabResults)
    public void onLabResultClick() {
        showLabResultsDialog();
    }

    /**
     * firstPageLabsList is null when nothing was found, but the icon is hidden in that case.
     */
    private void showLabResultsDialog() {
        new DialogLabResults(getContext(), childId, firstPageLabsList).show();
    }

    /**
     * Cancels an earlier lab request first. It fetches page 1 of the child's results when childId
     * is set, otherwise the user's own.
     */
    private void getLabResults() {
        if (labResultSubscription != null && !labResultSubscription.isUnsubscribed()) {
            labResultSubscription.unsubscribe();
        }

        labResultSubscription = (TextUtils.isEmpty(childId)
                ? NetworkService.getLabResults(true, 1)
                : NetworkService.getLabResultsForChild(childId, 1))
                .subscribe(new SubscriberImpl<LabResultResponse>() {
                    @Override
                    public void onNext(LabResultResponse labResultResponse) {
                        // Set even for an empty response, so an empty result is not fetched again;
                        // only an error leaves it false.
                        labResultsFetched = true;
                        if (labResultResponse == null || labResultResponse.laboratories == null
                                || labResultResponse.laboratories.size() <= 0) {
                            firstPageLabsList = null;
                            ivLabResults.setVisibility(View.GONE);
                        } else {
                            firstPageLabsList = labResultResponse;
                            ivLabResults.setVisibility(View.VISIBLE);
                        }
                    }
                });
        subscription.add(labResultSubscription);
    }

    /**
     * Tears down what the view started: lab requests, the consult-ready request, the socket and
     * the timer. The room stays connected until onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            // clear, unlike unsubscribe, leaves the composite usable when the retained view is
            // shown again.
            subscription.clear();
        }
        if (bookingDetailSubscription != null && !bookingDetailSubscription.isUnsubscribed())
            bookingDetailSubscription.unsubscribe();
        socketManager.unSubscription();
        handler.removeCallbacks(rPostUpdate);
        super.onDestroyView();
    }
}
