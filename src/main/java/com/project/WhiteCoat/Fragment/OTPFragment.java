/*
 * Drives the phone OTP screen, used both to activate a new account and to confirm a changed phone
 * number, the latter selected by isUpdatePhone. When the view is first built, DataFromPreviousPage
 * reads the arguments and at once asks the server for a code. A pin entered on Next is sent to
 * either the activation or the profile-update API. Every server answer returns through
 * callbackJson, keyed by the request ID. Successful code requests and some invalid-pin answers
 * start an Rx countdown, which gates the Resend and Next labels until it ends or onDestroy stops
 * it.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.pinentry.PinEntryView;
import com.project.WhiteCoat.Dialog.DialogMessageWithLogo;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogRequestPhoneno;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.OTPInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OTPFragment extends BaseFragment {

    /**
     * Not bound by ButterKnife like the labels below; initUI takes it from getCloseOTPScreen(), so
     * it is null before initUI has run.
     */
    RelativeLayout closeOTPLayout;

    @BindView(R.id.editText)
    protected CustomEditView editText;

    @BindView(R.id.lblNext)
    protected TextView lblNext;


    @BindView(R.id.lblOTPCountDown)
    protected TextView lblOTPCountDown;

    @BindView(R.id.lblResentOTP)
    protected TextView lblResentOTP;

    @BindView(R.id.lblOTPRetryCount)
    protected TextView lblOTPRetryCount;

    @BindView(R.id.lblTitle)
    protected HtmlTextView lblTitle;

    @BindView(R.id.pinEntryView)
    protected PinEntryView pinEntryView;


    /**
     * Set on every onCreateView to the host activity; it is used for dialogs, preferences and
     * network tasks.
     */
    private Context context;
    /**
     * Cached across onCreateView calls, so binding, argument parsing and the first OTP request
     * happen only once per fragment instance.
     */
    private View thisView;
    /**
     * Non-null and still subscribed only while a countdown runs; the resend error path checks this
     * before re-enabling Resend.
     */
    private Subscription otpCountDownSubscription;
    /**
     * Created in onCreateView on the main thread, so the posted runnables build their requests on
     * the main looper.
     */
    private Handler handler;
    private int count = 0;
    /**
     * Each slot holds the latest task of one kind, so the process methods can cancel a request
     * still in flight before starting a new one.
     */
    private ConnectionAsyncTask resendActivateAccountAsyncTask, activateAccountAsyncTask, updateProfileAsyncTask, resendActivateAccountByUpdatePhoneAsyncTask;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private DialogMessageWithLogo messageWithLogoDialog;
    private DialogRequestPhoneno requestPhonenoDialog;

    /* Data from previous page*/
    private String layerId;
    /**
     * Replaced by the server's profile after activation or profile update; callBackPopup reads its
     * language code after the update dialog.
     */
    private ProfileInfo2 profileInfo;
    /**
     * Shown in the title and sent by activation, while phone is sent by OTP and profile-update
     * requests; a successful OTP request copies phone into it.
     */
    private String phoneRequested; //requested phone no user entered
    private String accessToken;
    private String email;
    private String phone;
    /**
     * -1 means no country is known, and every request then leaves phone_country_id out.
     */
    private int phoneCountryId = -1;
    private boolean isUpdatePhone;
    /**
     * Non-empty when profile edits are waiting on OTP approval; its presence changes where Close
     * goes and what an already-activated answer does.
     */
    private String personalInfoJsonString;
    private OTPInfo otpInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored on every call, not only on first inflation, so the context always follows the
        // current host activity.
        context = getActivity();
        setFragmentActivity(getActivity());

        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // On first creation the layout is built and bound. On later calls the cached view is
        // detached from its old parent before it is returned again, because a view may have only
        // one parent.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.otp, null);

            ButterKnife.bind(this, thisView);

            /* Data from previous page*/
            DataFromPreviousPage();

            initUI();

            callingGoogleAnalytic("OTP Verification");
        } else {
            if (thisView.getParent() != null) {
                ViewGroup parent = (ViewGroup) thisView.getParent();
                parent.removeView(thisView);
            }
        }

        // Focus is requested so the key listener below receives the hardware back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true on the back key's ACTION_UP consumes it here; leaving the screen
                // goes through onBackPressed and the Close path instead.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * Reads the caller's arguments and then starts the first OTP request, so it must run after
     * binding, since the request's answer updates the bound views. Without arguments it returns
     * before requesting anything.
     */
    public void DataFromPreviousPage() {
        if (getArguments() == null)
            return;
        layerId = (String) getArguments().get("LAYER_NAME");// get the layerId of the calling page
        profileInfo = (ProfileInfo2) getArguments().get("PROFILE");// get profile information, if any
        phoneRequested = (String) getArguments().get("PHONE");// get the phone number to verify
        phoneCountryId = getArguments().getInt("PHONE_COUNTRY_ID");
        accessToken = (String) getArguments().get("ACCESS_TOKEN");
        email = (String) getArguments().get("EMAIL");// get the email from the previous page.
        isUpdatePhone = (Boolean) getArguments().get("UPDATE_PHONE");
        // A failing cast leaves personalInfoJsonString null, which every later check treats the
        // same as an empty string.
        try {
            personalInfoJsonString = (String) getArguments().get("PROFILE_JSON");
        } catch (Exception e) {
        }


        // phone keeps the number from the arguments. With a profile and no pending profile JSON,
        // only phoneRequested is replaced by the profile's phone, while token, email and country
        // always come from the profile.
        phone = phoneRequested;
        if (profileInfo != null) {
            if (personalInfoJsonString == null || personalInfoJsonString.equals(""))
                phoneRequested = profileInfo.getPhone();

            accessToken = profileInfo.getAccessToken();
            email = profileInfo.getEmail();
            phoneCountryId = profileInfo.getPhoneCountryId();
        }
        requestResendOTP();
    }

    /**
     * Formats the title from the saved country's dial code and phoneRequested, for example dial
     * "65" and "91234567" fill the two placeholders of enter_4_digit. With no requested phone, a
     * single space is returned.
     */
    private String getSecureTextEntryPhoneNumber() {
        Country country = SharePreferenceData.getCountry(context, phoneCountryId);
        return phoneRequested != null
                ? String.format(getString(R.string.enter_4_digit), country.dial, phoneRequested)
                : " ";
    }

    /**
     * Every clickable view routes to this fragment's onClick, which tells them apart by view ID.
     */
    public void initUI() {
        closeOTPLayout = getCloseOTPScreen();
        closeOTPLayout.setOnClickListener(this);

        updateOTPMessage();

        lblNext.setOnClickListener(this);
        lblResentOTP.setOnClickListener(this);
        lblTitle.setOnClickListener(this);
        pinEntryView.requestFocus();
        pinEntryView.setOnClickListener(this);
    }

    private void updateOTPMessage() {
        // setHtml renders the formatted string as HTML. Tapping this title opens the dialog for
        // entering another number.
        lblTitle.setHtml(getSecureTextEntryPhoneNumber(), new HtmlResImageGetter(getContext()));
    }

    @Override
    public void callBackPopup(Object obj, int actionID, int tag, Object extraData) {
        if (actionID == APIConstants.POPUP_REQUSET_OTP) {
            // The phone dialog returns its result as a string array: the country ID first, then
            // the number. The ID is parsed as an int, so a non-numeric value throws here.
            String[] array = (String[]) obj;

            phoneCountryId = Integer.parseInt(array[0]);
            phone = array[1];
            phoneRequested = phone;

            updateOTPMessage();

            // The new number is shown right away but only sent through phone, and a successful
            // answer makes phoneRequested match it again.
            requestResendOTP();

        } else if (actionID == APIConstants.POPUP_VERIFIED_NO) {
        } else if (actionID == APIConstants.POPUP_UPDATE) {
            //set current language
            if (Utility.setApplicationLocale(getActivity(), profileInfo.getLanguageCode())) {
                // A locale change needs the main activity to restart so that resources reload.
                // Otherwise two fragments are popped, this OTP screen and the one below it.
                Navigator.restartMainActivity(getActivity(), getContext());
            } else {
                popupFragment();
                popupFragment();
            }
        } else if (actionID == APIConstants.POPUP_ACCOUNT_ACTIVATE1) {
            // Stored as a flag for other screens before the booking layer is chosen.
            SharePreferenceData.putResultData(context, "ACCOUNT_JUST_CREATED", "1");
            setSelectedLayer("LAYER_BOOKING");
        } else
            super.callBackPopup(obj, actionID, tag, extraData);
    }

    @Override
    public void jsonError(String methodName, int id) {
        super.jsonError(methodName, id);
    }

    /**
     * Dispatches by comparing the clicked view's ID with each bound view's ID. Views that match
     * none of them go to the base class.
     */
    @Override
    public void onClick(View v) {

        /* Validate data and get the info*/
        if (lblNext.getId() == v.getId()) {
            // Exactly four digits are needed, the same as the enter_4_digit prompt, before any
            // request is sent.
            if (pinEntryView.getPinValue().length() != 4) {
                showMessage(getString(R.string.one_time_password), getString(R.string.enter_otp_prompt));
                return;
            }

            // A phone change is confirmed by re-sending the pending profile JSON together with the
            // OTP code and new phone. Without that JSON, Next does nothing in this mode.
            if (isUpdatePhone) {
                if (personalInfoJsonString == null || personalInfoJsonString.equals(""))
                    return;

                JSONObject jsonObjSend = null;
                try {
                    jsonObjSend = new JSONObject(personalInfoJsonString);
                    jsonObjSend.put("otp_code", pinEntryView.getPinValue());
                    jsonObjSend.put("phone", phone);
                    if (phoneCountryId != -1)
                        jsonObjSend.put("phone_country_id", phoneCountryId);
                } catch (Exception e) {
                }
                // The task gets this fragment as callback and ID_UPDATE_PROFILE, so its answer
                // arrives in the matching callbackJson branch.
                updateProfileAsyncTask = new ConnectionAsyncTask(context, 1,
                        APIConstants.API_UPDATE_PROFILE, jsonObjSend,
                        jsonCallback, APIConstants.ID_UPDATE_PROFILE, true, 2);
            } else if (Utility.isConnectionAvailable(context)) {
                processActivate();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (closeOTPLayout.getId() == v.getId()) {
            // Only account activation asks for confirmation before leaving; a phone change closes
            // at once.
            if (!isUpdatePhone) {
                new DialogOKCancel(context, getString(R.string.are_you_sure),
                        getString(R.string.otp_close_prompt),
                        getString(R.string.yes), getString(R.string.no),
                        (obj, actionID, tag, extraData) -> onCloseOTPClick(), 0, false).show();
            } else {
                onCloseOTPClick();
            }
        } else if (lblResentOTP.getId() == v.getId()) {
            // Disabled at once so repeated taps cannot fire several requests. An error response
            // with no countdown running, or the countdown's end, turns it back on.
            lblResentOTP.setEnabled(false);

            requestResendOTP();
        } else if (pinEntryView.getId() == v.getId()) {
            // Tapping the pin boxes hides the message from the last invalid attempt.
            lblOTPRetryCount.setVisibility(View.INVISIBLE);
        } else if (lblTitle.getId() == v.getId()) {
            showResendOTPDialog();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Without pending profile JSON, the exit depends on the caller: LAYER_AUTH finishes the whole
     * activity, LAYER_LOG_IN pops back to the first fragment, and any other layer stays on this
     * screen. With pending JSON only this fragment is popped.
     */
    private void onCloseOTPClick() {
        if (personalInfoJsonString == null || personalInfoJsonString.equals("")) {
            if (layerId.equals("LAYER_AUTH"))
                getActivity().finish();
            else if (layerId.equals("LAYER_LOG_IN"))
                popupAllFragmentsExceptFirst();
        } else {
            popupFragment();
        }
    }

    /**
     * Picks the OTP request by mode. The two runnables send the same payload and differ only in
     * the ID that callbackJson receives.
     */
    private void requestResendOTP() {
        if (isUpdatePhone) {
            processResendActivateCodeByUpdatePhone();
        } else {
            processResendActivateCode();
        }
    }

    private void showResendOTPDialog() {
        // The guard keeps a second phone dialog from opening over one already showing.
        if (requestPhonenoDialog == null || !requestPhonenoDialog.isShowing()) {
            requestPhonenoDialog = new DialogRequestPhoneno(context, popupCallback,
                    APIConstants.POPUP_REQUSET_OTP, phoneRequested, phoneCountryId);
            requestPhonenoDialog.show();
        }
    }

    /**
     * Cancels any earlier activation, drops a runnable not yet run, then posts a fresh one.
     * Repeated taps therefore leave a single pending activation request.
     */
    public void processActivate() {
        if (activateAccountAsyncTask != null)
            activateAccountAsyncTask.cancel(true);
        handler.removeCallbacks(runnableActivateAccount);
        handler.post(runnableActivateAccount);
    }

    /* Runnable to start the async task that activates the account with the entered OTP*/
    Runnable runnableActivateAccount = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObjSend = null;

            try {
                jsonObjSend = new JSONObject();
                // The pin and phoneRequested are read when the runnable runs, not when Next is
                // tapped.
                jsonObjSend.put("one_time_password", pinEntryView.getPinValue());
                jsonObjSend.put("phone", phoneRequested);
                if (phoneCountryId != -1)
                    jsonObjSend.put("phone_country_id", phoneCountryId);
            } catch (JSONException e) {
            }
            activateAccountAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_ACTIVATE_ACCOUNT, jsonObjSend,
                    jsonCallback, APIConstants.ID_ACTIVATE_ACCOUNT, true, 1);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown ends its ticks, so none arrive at this fragment's labels after
        // destroy.
        stopResendOTPCountDown();
        hideKeyboard(editText);
    }

    /* Method to start the async task that requests an OTP for the updated phone*/
    public void processResendActivateCodeByUpdatePhone() {
        // Uses the same cancel, remove and post order as processActivate, here for the
        // updated-phone OTP request.
        if (resendActivateAccountByUpdatePhoneAsyncTask != null)
            resendActivateAccountByUpdatePhoneAsyncTask.cancel(true);
        handler.removeCallbacks(runnableResendActivateAccountByUpdatePh);
        handler.post(runnableResendActivateAccountByUpdatePh);
    }

    /* Method to start the async task that requests a new OTP*/
    public void processResendActivateCode() {
        if (resendActivateAccountAsyncTask != null)
            resendActivateAccountAsyncTask.cancel(true);
        handler.removeCallbacks(runnableResendActivateAccount);
        handler.post(runnableResendActivateAccount);
    }

    Runnable runnableResendActivateAccountByUpdatePh = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObjSend = null;

            try {
                jsonObjSend = new JSONObject();
                jsonObjSend.put("phone", phone);
                if (phoneCountryId != -1)
                    jsonObjSend.put("phone_country_id", phoneCountryId);
                // With isUpdatePhone set, as it always is on this path, type is
                // "update_mobile_no", which tells the server which flow the code is for.
                jsonObjSend.put("type", isUpdatePhone ? "update_mobile_no" : "activate_account");
            } catch (JSONException e) {
            }
            // The access token goes with the request, unlike activation, which identifies the
            // account by phone and OTP.
            resendActivateAccountByUpdatePhoneAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_REQUEST_OTP, jsonObjSend,
                    jsonCallback, APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE, true, 2, accessToken);
        }
    };

    /* Runnable to start the async task that requests a new OTP. It is processed in the background*/
    Runnable runnableResendActivateAccount = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObjSend = null;

            try {
                jsonObjSend = new JSONObject();
                jsonObjSend.put("phone", phone);
                if (phoneCountryId != -1)
                    jsonObjSend.put("phone_country_id", phoneCountryId);
                jsonObjSend.put("type", isUpdatePhone ? "update_mobile_no" : "activate_account");
            } catch (JSONException e) {
            }
            // This answer arrives under ID_REQUEST_OTP, which callbackJson handles in the same
            // branch as the updated-phone ID.
            resendActivateAccountAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_REQUEST_OTP, jsonObjSend,
                    jsonCallback, APIConstants.ID_REQUEST_OTP, true, 2, accessToken);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the menu title stays set and the tabs stay hidden after
        // returning from another screen.
        setMenuVisibility(true, 0, getString(R.string.otp_verification), 10);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object object, int ID, int methodType, View v) {
        if (ID == APIConstants.ID_ACTIVATE_ACCOUNT) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        // The new account's token is saved before the welcome dialog, whose
                        // POPUP_ACCOUNT_ACTIVATE1 answer takes the user to booking.
                        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo.getAccessToken());

                        // This check keeps a second welcome dialog from stacking on one still
                        // showing.
                        if (messageWithLogoDialog == null || !messageWithLogoDialog.isShowing()) {
                            messageWithLogoDialog = new DialogMessageWithLogo(context, getString(R.string.welcome) + " " + profileInfo.getFirstName() + " " + profileInfo.getLastName() + "!",
                                    getString(R.string.create_account_success), popupCallback, APIConstants.POPUP_ACCOUNT_ACTIVATE1,
                                    "", false, true);
                            messageWithLogoDialog.show();
                        }

                    } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_ACCOUNT_ALREADY_ACTIVATE) {
                        // The server's profile is not used for an account that is already active;
                        // the locally stored profile takes its place and may be null.
                        profileInfo = getProfileInfo2();

                        // pending profile changes are sent together with the OTP
                        if (personalInfoJsonString != null && !personalInfoJsonString.equals("")) {
                            JSONObject jsonObjSend = null;
                            try {
                                jsonObjSend = new JSONObject(personalInfoJsonString);
                                jsonObjSend.put("otp_code", pinEntryView.getPinValue());
                                jsonObjSend.put("phone", phone);
                                if (phoneCountryId != -1)
                                    jsonObjSend.put("phone_country_id", phoneCountryId);
                            } catch (Exception e) {
                            }
                            updateProfileAsyncTask = new ConnectionAsyncTask(context, 1,
                                    APIConstants.API_UPDATE_PROFILE, jsonObjSend,
                                    jsonCallback, APIConstants.ID_UPDATE_PROFILE, true, 2);
                        } else if (profileInfo != null) {
                            if (messageWithLogoDialog == null || !messageWithLogoDialog.isShowing()) {
                                messageWithLogoDialog = new DialogMessageWithLogo(context, getString(R.string.welcome) + " " + profileInfo.getFirstName() + " " + profileInfo.getLastName() + "!",
                                        getString(R.string.create_account_success), popupCallback, APIConstants.POPUP_ACCOUNT_ACTIVATE1,
                                        "", false, true);
                                messageWithLogoDialog.show();
                            }
                        } else {
                            // With neither pending edits nor a stored profile, the whole fragment
                            // stack is cleared and the booking layer is shown directly.
                            popupAllFragments();
                            setCurrentLayer("LAYER_BOOKING");
                        }
                    } else if (statusInfo.getErrorCode() == 443 || statusInfo.getErrorCode() == 445 || statusInfo.getErrorCode() == 446) {
                        String message = statusInfo.getMessage();
                        if (statusInfo.getObject() instanceof OTPInfo) {
                            OTPInfo otpInfo = (OTPInfo) statusInfo.getObject();
                            // Only 446 locks both Next and Resend and counts down to retryOTPDate,
                            // using the resend-exceeded wording. The end of that countdown
                            // re-enables only Resend.
                            if (statusInfo.getErrorCode() == 446) {
                                startResendOTPCountDown(otpInfo.retryOTPDate, false);
                                lblNext.setEnabled(false);
                                lblResentOTP.setEnabled(false);
                            }
                            // For example, 2 failed of 5 allowed fills otp_code_invalid's two
                            // placeholders with those counts, replacing the server's text.
                            message = getString(R.string.otp_code_invalid, otpInfo.failAttempts, otpInfo.maxFailAttempts);
                        }

                        onInvalidPinCode(message);
                    } else { // show the message for unknown error
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                showMessageErrorInJsonParseing();
            }
        } else if (ID == APIConstants.ID_UPDATE_PROFILE) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        // The saved profile is updated before the confirmation, whose POPUP_UPDATE
                        // answer in callBackPopup reads its language code.
                        setProfileInfo2(profileInfo);

                        //show update confirmation
                        new DialogOK(context,
                                getString(R.string.profile_updated),
                                statusInfo.getMessage(), popupCallback, APIConstants.POPUP_UPDATE, false).show();
                    } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_VERIFY_OTP) {
                        // POPUP_VERIFIED_NO is handled by an empty branch in callBackPopup, so the
                        // user stays here to retry.
                        new DialogOK(context,
                                getString(R.string.one_time_password),
                                statusInfo.getMessage(), popupCallback, APIConstants.POPUP_VERIFIED_NO, false).show();
                    } else if (statusInfo.getErrorCode() == 443 || statusInfo.getErrorCode() == 445 || statusInfo.getErrorCode() == 446) {
                        String message = statusInfo.getMessage();
                        if (statusInfo.getObject() instanceof OTPInfo) {
                            OTPInfo otpInfo = (OTPInfo) statusInfo.getObject();
                            if (statusInfo.getErrorCode() == 446) {
                                startResendOTPCountDown(otpInfo.retryOTPDate, false);
                                lblNext.setEnabled(false);
                                lblResentOTP.setEnabled(false);
                            }
                            message = getString(R.string.otp_code_invalid, otpInfo.failAttempts, otpInfo.maxFailAttempts);
                        }
                        onInvalidPinCode(message);
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {//error in parsing json
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }

        } else if (ID == APIConstants.ID_REQUEST_OTP || ID == APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE) {
            if (object != null) {
                StatusInfo statusInfo = (StatusInfo) object;
                // These three codes all carry an OTPInfo with an expiration date, so each is
                // handled as a code being active: the countdown runs to expirationDate and the pin
                // is reset.
                if (statusInfo.getErrorCode() == 0 || statusInfo.getErrorCode() == ErrorCode.ERROR_OTP_RESEND_EXCEEDED || statusInfo.getErrorCode() == ErrorCode.ERROR_OTP_STILL_VALID) {
                    otpInfo = (OTPInfo) statusInfo.getObject();
                    // Only now does the title switch to the number the server really sent the code
                    // to.
                    phoneRequested = phone;

                    updateOTPMessage();

                    startResendOTPCountDown(otpInfo.expirationDate, true);

                    lblNext.setEnabled(true);
                    pinEntryView.setEnabled(true);
                    lblResentOTP.setEnabled(false);

                    // The programmatic click goes through onClick, which hides any earlier
                    // invalid-attempt message.
                    pinEntryView.performClick();
                    pinEntryView.showError(false);
                    pinEntryView.setText("");
                    // The server's text picks the title: a case-insensitive "try again" gives
                    // oops, any other text gives otp_sent.
                    int title = statusInfo.getMessage().toLowerCase().contains("try again")
                            ? R.string.oops
                            : R.string.otp_sent;
                    showMessage(getString(title), statusInfo.getMessage());
                } else {
                    // Resend is turned back on only when no countdown is running, so a running
                    // countdown keeps control of it.
                    if (otpCountDownSubscription == null || otpCountDownSubscription.isUnsubscribed())
                        lblResentOTP.setEnabled(true);
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else
            super.callbackJson(object, ID, methodType, v);
    }

    /**
     * Shows the attempt message under the pin and marks the pin boxes as wrong. The next
     * successful OTP request clears the error state.
     */
    private void onInvalidPinCode(String message) {
        lblOTPRetryCount.setVisibility(View.VISIBLE);
        lblOTPRetryCount.setText(message);

        pinEntryView.showError(true);
    }

    /**
     * otpExpDate is read as UTC in the form yyyy/MM/dd HH:mm:ss. isValidOTP picks the wording:
     * countdown to expiry when true, resend lock when false.
     */
    private void startResendOTPCountDown(String otpExpDate, boolean isValidOTP) {
        DateTime expDate = DateTime.parse(otpExpDate, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss").withZoneUTC());
        Seconds duration = Seconds.secondsBetween(DateTime.now(), expDate);
        // secondsBetween truncates, so one is added. For example, 90.4 s remaining gives 90, so 91
        // ticks are taken, showing 91 down to 1 before onCompleted.
        final int seconds = duration.getSeconds() + 1;//for ceil
        final int otpCountDownPattern = isValidOTP
                ? R.string.otp_count_down_pattern
                : R.string.otp_resend_exceeded_count_down;
        // A date already past returns before stopping the old countdown, so any running countdown
        // keeps going and its labels are not changed.
        if (seconds <= 0) return;
        stopResendOTPCountDown();

        lblOTPCountDown.setVisibility(View.VISIBLE);
        // The first tick fires at once, and take(seconds) ends the stream after that many ticks.
        // Ticks are delivered on the main thread because they touch views, and
        // onBackpressureLatest drops ticks the main thread cannot keep up with.
        otpCountDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .take(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<Long>() {
                    @Override
                    public void onNext(Long index) {
                        int secondsLeft = (int) (seconds - index);
                        if (secondsLeft >= 0) {
                            lblOTPCountDown.setText(getString(otpCountDownPattern, Utility.formatDuration(secondsLeft)));
                        } else { // expire
                            lblOTPCountDown.setText(R.string.otp_expire);
                            lblResentOTP.setEnabled(true);

                            unsubscribe();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Normal completion after the last tick shows the expired text and makes a
                        // new code available.
                        lblOTPCountDown.setText(R.string.otp_expire);
                        lblResentOTP.setEnabled(true);
                    }
                });
    }

    /**
     * The field is cleared only when it held a live subscription; onDestroy and every new
     * countdown call this.
     */
    private void stopResendOTPCountDown() {
        if (otpCountDownSubscription != null && !otpCountDownSubscription.isUnsubscribed()) {
            otpCountDownSubscription.unsubscribe();
            otpCountDownSubscription = null;
        }
    }

    @Override
    public void onBackPressed() {
        // During a phone change the back press is ignored. Otherwise it takes the same path as
        // tapping Close, including the confirmation dialog.
        if (!isUpdatePhone) {
            closeOTPLayout.performClick();
        }
    }
}
