/*
 * Collects written feedback about a finished consultation. It shows the doctor's name and photo
 * and the consultation time from the BookingInfo passed in the arguments, and counts characters as
 * the user types. Submitting non-empty text with a connection posts a runnable on the fragment's
 * Handler that builds a JSON body with the text and booking id and creates the feedback request,
 * whose StatusInfo result returns to callbackJson. A successful result opens a thank-you dialog
 * whose popup id makes callBackPopup pop this fragment and then every fragment. When the host is
 * DeliveryPayment3rdActivity, onResume also sets that activity's toolbar title and back button.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAppointmentFragment extends BaseFragmentNew implements JsonCallback, PopupCallback, View.OnClickListener {

    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;
    @BindView(R.id.lblSkip)
    protected TextView lblSkip;
    @BindView(R.id.lblSubmitFeeback)
    protected TextView lblSubmitFeeback;
    @BindView(R.id.lblWords)
    protected TextView lblWords;
    @BindView(R.id.lblDateTime)
    protected TextView lblDateTime;
    @BindView(R.id.imgDoctor)
    protected ImageView imgDoctor;

    @BindView(R.id.txtFeedback)
    protected CustomEditView txtFeedback;

    private Handler handler;
    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;
    /**
     * Set only from the BOOKING_INFO argument; initUI and the request body both read it.
     */
    private BookingInfo bookingInfo;
    private ConnectionAsyncTask feedbackAsyncTask;
    /**
     * The host's contact interface, filled lazily by getActivityContact.
     */
    OnDeliveryPayment3rdContact activityInterface;

    /**
     * Order matters: the handler and callbacks must exist before any click, and the arguments must
     * be read before initUI, which formats the booking times and fills in the doctor details.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        DataFromPreviousPage();
        initUI();
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Feedback");
    }
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.feedback_appointment;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
        }
    }

    public void initUI() {
        txtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length, e.g. typing "Very helpful" displays "12/160
                // Characters"; the count is taken from the field's text, not from editable.
                lblWords.setText(txtFeedback.getText().toString().length() + "/160 Characters");
            }
        });
        // Precondition: bookingInfo is non-null here, because its consult begin and end dates are
        // read directly.
        String consultBeginDate = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yy, h:mm aa", bookingInfo.getConsultBeginDate());
        String duration = Utility.getDurationTime(getContext(), "yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultBeginDate(), bookingInfo.getConsultEndDate());
        // The duration string from Utility.getDurationTime is appended directly after the
        // formatted begin time, with no separator added.
        String sDate = consultBeginDate + duration;

                // The "aa" pattern produces AM or PM, which is lowercased across the whole string,
                // so "3:05 PM" is shown as "3:05 pm".
                sDate = sDate.replaceAll("AM", "am");
                sDate = sDate.replaceAll("PM", "pm");
                lblDateTime.setText(sDate);
                lblSubmitFeeback.setOnClickListener(this);
                lblSkip.setOnClickListener(this);
                // Opens the keyboard on the feedback field as soon as the screen is set up.
                showKeyboard(txtFeedback);
                lblSubmitFeeback.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        lblWords.setText(txtFeedback.getText().toString().length() + "/160 Words");
                    }
                });
                if (bookingInfo != null) {
                    DoctorInfo doctorInfo = bookingInfo.getDoctorInfo();
                    if (doctorInfo != null) {
                        lblDoctorName.setText(doctorInfo.getFirstName() + " " + doctorInfo.getLastName());

                        // The photo loads only for a non-empty URL, and the user's credential is
                        // sent as the Authorization header on that image request.
                        if (doctorInfo.getProfilePhoto() != null && !doctorInfo.getProfilePhoto().equals("")) {
                            GlideUrl glideUrl = new GlideUrl(doctorInfo.getProfilePhoto(), new LazyHeaders.Builder()
                                    .addHeader("Authorization", Utility.getUserCredential(getContext())).build());
                            Glide.with(getContext()).load(glideUrl).into(imgDoctor);
                        }
                    }
                }
            }

            @Override
            public void callBackPopup (Object o,int iPopupId,int iPositiveId, Object data){
                // POPUP_SEND_TO_HELP_DESK is the id given to the thank-you dialog in callbackJson,
                // so confirming it calls popupFragment and then popupAllFragments; other ids go to
                // the base class.
                if (iPopupId == APIConstants.POPUP_SEND_TO_HELP_DESK) {
                    popupFragment();
                    popupAllFragments();
                } else {
                    super.callBackPopup(o, iPopupId, iPositiveId, data);
                }
            }

            /**
             * Reads the feedback text when it runs on the handler's looper, not when Submit was
             * tapped; the request result returns to callbackJson under ID_FEEDBACK.
             */
            Runnable runnableSupportProblem = new Runnable() {
                @Override
                public void run() {
                    JSONObject object = null;
                    try {
                        object = new JSONObject();
                        object.put("content", txtFeedback.getText().toString());
                        object.put("booking_id", bookingInfo.getBookingId());
                    } catch (JSONException e) {

                    }
                    // Stored so processFeedback can cancel this task before a new submit.
                    feedbackAsyncTask = new ConnectionAsyncTask(getContext(), 1, APIConstants.API_FEEDBACK, object, jsonCallback, APIConstants.ID_FEEDBACK, true, 2);
                }
            };

            /**
             * Cancels an earlier task and removes a runnable still pending, so repeated taps leave
             * at most one queued feedback run.
             */
            public void processFeedback () {
                if (feedbackAsyncTask != null)
                    feedbackAsyncTask.cancel(true);
                handler.removeCallbacks(runnableSupportProblem);
                handler.post(runnableSupportProblem);
            }

            @Override
            public void jsonError (String serviceDesc,int flag){
                super.jsonError(serviceDesc, flag);
            }

            @Override
            public void onClick (View view){
                // Empty text shows a prompt dialog instead of sending; text made only of spaces is
                // not equal to "" and is sent.
                if (lblSubmitFeeback.getId() == view.getId()) {
                    if (txtFeedback.getText().toString().equals("")) {
                        DialogOK2.DialogBuilder dialogOKBuilder = new DialogOK2.DialogBuilder(getContext());
                        dialogOKBuilder.setTitle(getString(R.string.how_was_your_experience));
                        dialogOKBuilder.setContent(getString(R.string.msg_error_enter_contact_feedback));
                        dialogOKBuilder.show();
                    } else {
                        if (Utility.isConnectionAvailable(getContext()))
                            processFeedback();
                        else {
                            DialogOK2.DialogBuilder dialogOKBuilder = new DialogOK2.DialogBuilder(getContext());
                            dialogOKBuilder.setTitle(getString(R.string.internet_connection));
                            dialogOKBuilder.setContent(getString(R.string.no_internet_connection));
                            dialogOKBuilder.show();
                        }
                    }
                }
            }

            @Override
            public void onDestroy () {
                // The keyboard opened in initUI is hidden before the base class tears the fragment
                // down.
                hideKeyboard(txtFeedback);
                super.onDestroy();
            }

            @Override
            public void onResume () {
                super.onResume();
                setMenuVisibility(true, 5, getString(R.string.feedback), 0);
                setTabVisibility(false);
                // The toolbar title and back button are set only when the host provides the
                // contact interface; the menu and tab calls above run for any host.
                if(getActivityContact() != null){
                    setToolbarTitle(getString(R.string.feedback));
                    getActivityContact().onShowBack(true);
                }
            }

            /**
             * Here the second parameter carries the request id, which is matched against
             * ID_FEEDBACK. A non-zero error code shows the server message under the experience
             * title, and a null result means parsing failed.
             */
            @Override
            public void callbackJson (Object out,int flag,int actionType, View view){
                if (flag == APIConstants.ID_FEEDBACK) {
                    if (out != null) {
                        if (out instanceof StatusInfo) {
                            StatusInfo statusInfo = (StatusInfo) out;
                            if (statusInfo.getErrorCode() == 0) {
                                new DialogOK(getContext(), getString(R.string.text_thank_you), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_SEND_TO_HELP_DESK).show();
                            } else
                                showMessage(getString(R.string.how_was_your_experience), statusInfo.getMessage());
                        }
                    } else {
                        showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
                    }
                }
            }

    /**
     * Returns null unless the host is a DeliveryPayment3rdActivity; once found, the cast reference
     * is cached, and while it is still null the check repeats on every call.
     */
    private OnDeliveryPayment3rdContact getActivityContact(){
        if(activityInterface == null){
            if(getActivity() instanceof  DeliveryPayment3rdActivity){
                activityInterface = (OnDeliveryPayment3rdContact) getActivity();
            }
        }
        return activityInterface;
    }
}
