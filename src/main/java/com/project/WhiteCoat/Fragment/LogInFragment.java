/*
 * Shows the log-in screen, checks the email and password fields, and sends them as a form post.
 * The reply arrives in callbackJson, which either opens a dialog for an inactive account or saves
 * the returned token and loads the user's profile. onClick validates the input and calls
 * processLogIn, which posts runnableLogIn on the main-thread handler; the runnable builds the
 * parameters and creates a ConnectionAsyncTask. The phone, access token and country id from an
 * inactive-account reply are held in fields until the dialog answer reaches callBackPopup, which
 * passes them to the OTP screen. The profile request made after a successful log-in is held in a
 * CompositeSubscription that onDestroy ends.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.circularProgress.CircularProgressButton;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.ErrorInfoDetail;
import com.project.WhiteCoat.Parser.ProfileCredentialInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class LogInFragment extends BaseFragment {
    @BindView(R.id.txtPassword)
    protected CustomEditView txtPassword;

    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;

    @BindView(R.id.lblForgetPassword)
    protected TextView lblForgetPassword;

    @BindView(R.id.lblSignUp)
    protected TextView lblSignUp;

    @BindView(R.id.lblLogIn)
    protected TextView lblLogIn;

    /**
     * Created in onCreateView on the main thread, so runnableLogIn also runs on that thread.
     */
    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    /**
     * Read from the LAYER_NAME argument and passed to every fragment this screen opens. It stays
     * null without arguments, and then a tag built as layerId plus a space becomes "null ".
     */
    private String layerId;
    /**
     * These three are filled only from an inactive-account error in callbackJson and read in
     * callBackPopup; otherwise they keep their last values, and phoneCountryId starts at 0.
     */
    private String phone;
    private String accessToken;
    private int phoneCountryId;

    private Context context;
    /**
     * Latest log-in request; processLogIn cancels it, with interruption allowed, before another is
     * built.
     */
    private ConnectionAsyncTask logInAsyncTask;
    /**
     * Set from a successful log-in reply; its access token is saved before the profile is
     * requested.
     */
    private ProfileCredentialInfo profileCredentialInfo = null;

    /**
     * Root view inflated once and kept, so the bound fields and listeners survive when the
     * fragment's view is created again.
     */
    private View thisView;
    /**
     * Holds the profile request so onDestroy can unsubscribe it and stop its callbacks.
     */
    CompositeSubscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());

        handler = new Handler();
        jsonCallback = this;
        subscription = new CompositeSubscription();

        popupCallback = this;

        // Inflate, bind and set up only on the first call; later calls reuse the cached view, so
        // listeners and spans are not added twice.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.log_in, null);

            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Log In");
        } else {
            // A view can have only one parent, so the old container must release it before it is
            // returned again.
            if (thisView.getParent() != null) // Situation when starting the second time around (coming back to the fragment)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view must be focusable and focused to receive key events; otherwise the back-key
        // listener never fires.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one press once rather than on both down and up;
                // returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });
        return thisView;
    }

    /**
     * Leaves layerId unchanged when no arguments were set.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    /**
     * Animates the button's progress from 1 to 100 over 1500 ms on an ease-in-out curve, setting
     * each animated value on the button.
     */
    private void simulateSuccessProgress(final CircularProgressButton button) {
        ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 100);
        widthAnimation.setDuration(1500);
        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                             @Override
                                             public void onAnimationUpdate(ValueAnimator animation) {
                                                 Integer value = (Integer) animation.getAnimatedValue();
                                                 button.setProgress(value);
                                             }
                                         }
        );

        widthAnimation.start();

    }

    /**
     * Runs the same 1500 ms animation as simulateSuccessProgress but stops at 99, and replaces
     * that last value with -1.
     */
    private void simulateErrorProgress(final CircularProgressButton button) {
        ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 99);
        widthAnimation.setDuration(1500);

        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
                // ofInt ends on exactly 99, so this branch runs once, on the final frame.
                if (value == 99) {
                    button.setProgress(-1);
                }
            }
        });
        widthAnimation.start();
    }

    /**
     * Once a field has text again, its hint colour returns to gray1 and its default wording,
     * undoing the red hint onClick sets on a failed check. For example, after an empty-email
     * error, typing one letter restores the ur_email hint in gray.
     */
    public void showTextListener() {
        txtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                }
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtPassword.getText().toString().length() > 0) {
                    txtPassword.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtPassword.setHint(context.getResources().getString(R.string.ur_password));
                }
            }
        });
    }

    public void initUI() {

        // A tap runs the animation only when progress is 0; any other value is reset to 0.
        // Example: the first tap animates 1 to 99 and ends at -1, the second tap sees -1 and
        // resets to 0, and the third animates again.
        final CircularProgressButton circularButton1 = thisView.findViewById(R.id.circularButton1);
        circularButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circularButton1.getProgress() == 0) {
                    simulateErrorProgress(circularButton1);
                } else {
                    circularButton1.setProgress(0);
                }
            }
        });

        showTextListener();

        // Both labels go to this fragment's onClick, which tells them apart by view id.
        lblLogIn.setOnClickListener(this);
        lblForgetPassword.setOnClickListener(this);

        // These are second watchers on the same two fields; on every edit they clear any error set
        // with setError.
        txtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtEmail.setError(null);
            }
        });

        txtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txtPassword.setError(null);
            }
        });

        // The whole label and the clickable span below both open SimpleSignUpFragment with the
        // same arguments.
        lblSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("LAYER_NAME", layerId);

                SimpleSignUpFragment fragment = new SimpleSignUpFragment();
                fragment.setArguments(data);
                pushFragment(layerId, fragment, layerId + " ", 0, true, false);
            }
        });

        // The cast relies on the label's text already being a Spannable. The spans are added to
        // that object in place, so no setText call follows.
        Spannable spans = (Spannable) lblSignUp.getText();
        String subString = getString(R.string.signup_2);
        int index = lblSignUp.getText().toString().indexOf(subString);
        // indexOf gives -1 when the signup_2 string is not in the label, and then no span is
        // added. Example: if it starts at 12 and is 7 characters long, each span covers characters
        // 12 to 18, because the end index 19 is exclusive.
        if (index != -1) {
            spans.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(View widget) {
                                  Bundle data = new Bundle();
                                  data.putString("LAYER_NAME", layerId);

                                  SimpleSignUpFragment fragment = new SimpleSignUpFragment();
                                  fragment.setArguments(data);
                                  pushFragment(layerId, fragment, layerId + " ", 0, true, false);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  ds.setUnderlineText(false);
                              }
                          }, index, index + subString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spans.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                    index,
                    index + subString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spans.setSpan(new StyleSpan(Typeface.BOLD),
                    index,
                    index + subString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Handles the buttons of the two dialogs this screen opens; any other popup value goes to the
     * base class.
     */
    @Override
    public void callBackPopup(Object json, int value, int type, Object obj) {
        // Opens the OTP screen with the phone, token and country id saved from the
        // inactive-account reply and the email typed at this moment, with UPDATE_PHONE set to
        // false.
        if (value == APIConstants.POPUP_ACCOUNT_INACTIVATE) {
            Bundle extras = new Bundle();
            extras.putString("LAYER_NAME", layerId);
            extras.putString("PHONE", phone);
            extras.putBoolean("UPDATE_PHONE", false);
            extras.putString("ACCESS_TOKEN", accessToken);
            extras.putString("EMAIL", txtEmail.getText().toString());
            extras.putInt("PHONE_COUNTRY_ID", phoneCountryId);

            OTPFragment fragment = new OTPFragment();
            fragment.setArguments(extras);
            pushFragment(layerId, fragment, layerId + " ", 0, true, false);
        } else if (value == APIConstants.POPUP_NEW_DEVICE_LOGIN) {
            if (Utility.isConnectionAvailable(context)) {
                processLogIn();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.callBackPopup(json, value, type, obj);
        }
    }

    @Override
    public void jsonError(String errorMessage, int type) {
        super.jsonError(errorMessage, type);
    }

    /**
     * Cancels the previous task and swaps any pending run of runnableLogIn for one new post, so
     * several quick taps queue at most one run.
     */
    public void processLogIn() {
        if (logInAsyncTask != null) {
            logInAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableLogIn);
        handler.post(runnableLogIn);
    }

    /**
     * The two text fields are read when the runnable runs, not when it is created, so the values
     * sent are those at the time of the post.
     */
    Runnable runnableLogIn = new Runnable() {

        @Override
        public void run() {
            List<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("email", txtEmail.getText().toString()));
            postParams.add(new BasicNameValuePair("password", txtPassword.getText().toString()));
            postParams.add(new BasicNameValuePair("grant_type", "password"));
            postParams.add(new BasicNameValuePair("account_type", "member"));
            postParams.add(new BasicNameValuePair("device_type", "Android"));
            // Sends this device's Firebase instance token along with the credentials.
            postParams.add(new BasicNameValuePair("push_notification_token", FirebaseInstanceId.getInstance().getToken()));

            postParams.toString();

            // This fragment is passed as the JSON callback, and ID_LOG_IN is passed as the id that
            // callbackJson checks.
            logInAsyncTask = new ConnectionAsyncTask(context,
                    1,
                    APIConstants.API_LOG_IN,
                    jsonCallback,
                    APIConstants.ID_LOG_IN,
                    true,
                    postParams,
                    1);
        }
    };

    @Override
    public void onClick(View v) {
        if (lblLogIn.getId() == v.getId()) {
            // Stores false under key_check_invalid_photo on every log-in tap, even when the checks
            // below then fail.
            SharePreferenceData.putBoleann("key_check_invalid_photo", false);

            boolean isError = false;

            if (txtEmail.getText().toString().equals("")) {
                isError = true;
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.ur_email));
            }

            // The email format is tested only when the field was not empty, so an empty field
            // shows the ur_email hint rather than invalid_email.
            if (!Utility.isValidEmail(txtEmail.getText().toString()) && !isError) {
                isError = true;
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.invalid_email));
            }

            // The password is checked whatever the email result, so one tap can mark both fields.
            // Example: email "abc" with an empty password marks both fields and does not call
            // processLogIn.
            if (txtPassword.getText().toString().equals("")) {
                isError = true;
                txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtPassword.setHint(context.getResources().getString(R.string.ur_password));
            }

            if (!isError) {
                processLogIn();
            }

        } else if (lblForgetPassword.getId() == v.getId()) {
            Bundle extras = new Bundle();
            extras.putString("LAYER_NAME", layerId);

            ForgetPasswordFragment fragment = new ForgetPasswordFragment();
            fragment.setArguments(extras);
            // The tag for the pushed fragment is the layer id, a space and the forgot-password
            // title.
            pushFragment(layerId, fragment, layerId + " " + getString(R.string.forgot_password2), 0, true, false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops delivery of a profile reply that arrives after the fragment is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes false to the base class's menu and tab setters on every resume, not only on the
        // first display.
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object response, int type, int errorType, View view) {
        // For log-in replies, a StatusInfo means the attempt was refused, and any other non-null
        // reply is cast to ProfileCredentialInfo.
        if (type == APIConstants.ID_LOG_IN) {
            if (response != null) {
                if (response instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) response;

                    // For an inactive account, the details are stored in fields and a dialog is
                    // shown; its answer arrives in callBackPopup with POPUP_ACCOUNT_INACTIVATE.
                    // Nothing is shown when the error carries no detail object.
                    if (statusInfo.getErrorCode() == ErrorCode.ERROR_INACTIVATE) {
                        ErrorInfoDetail errorInfoDetail = statusInfo.getErrorInfoDetail();

                        if (errorInfoDetail != null) {
                            phone = errorInfoDetail.getPhone();

                            String message = errorInfoDetail.getMessage();
                            accessToken = errorInfoDetail.getAccessToken();
                            phoneCountryId = errorInfoDetail.getPhoneCountryId();

                            DialogOK dialogOK = new DialogOK(context,
                                    getString(R.string.account_not_activated),
                                    message,
                                    popupCallback,
                                    APIConstants.POPUP_ACCOUNT_INACTIVATE);

                            dialogOK.show();
                        }
                    } else {
                        // Any other error code shows the server's message under the invalid email
                        // or password title.
                        showMessage(getString(R.string.invalid_email_address_password), statusInfo.getMessage());
                    }
                } else {
                    profileCredentialInfo = (ProfileCredentialInfo) response;

                    // save access token
                    SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN",
                            profileCredentialInfo.getAccessToken());

                    //Request Profile
                    subscription.add(NetworkService.getUserProfile2()
                            .subscribe(new SubscriberImpl<ProfileInfo2>() {
                                @Override
                                public void onNext(ProfileInfo2 profileInfo) {
                                    // The profile is stored first, then a sticky
                                    // ProfileBookingEvent is posted; a sticky event still reaches
                                    // subscribers that register later.
                                    MasterDataUtils.getInstance().setProfileInfo(profileInfo);

                                    EventBus.getDefault().postSticky(new ProfileBookingEvent());
                                    TrackingService.logAnalytics("005",
                                            new EventProperty()
                                                    .put("Patient ID", profileInfo.getCode())
                                                    .put("Log In", true));
                                    TrackingService.logAnalytics("080",
                                            new EventProperty()
                                                    .put("Viewed Homepage", true));

                                    // A saved corporate deep-link entry is signalled with another
                                    // sticky event.
                                    if ((SharePreferenceData.getDeeplinkInfo(context, "direct_corporate_deeplink_info")) != null) {
                                        EventBus.getDefault().postSticky(new AddConsultProfileFromDeferredDeeplinkEvent());
                                    }

                                    // After popupAllFragments, the main activity is restarted when
                                    // setApplicationLocale returns true. Otherwise location
                                    // permission is requested and the booking layer is selected.
                                    popupAllFragments();

                                    if (Utility.setApplicationLocale(context, profileInfo.getLanguageCode())) {
                                        Navigator.restartMainActivity(getActivity(), getContext());
                                    } else {
                                        EasyPermissions.requestPermissions(getActivity(), null,
                                                RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);

                                        setSelectedLayer("LAYER_BOOKING", true);
                                        if (getActivity() instanceof MainActivity) {
                                            ((MainActivity) getActivity()).checkActiveAction();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Profile errors are only logged; the user stays on this
                                    // screen, with the token already saved.
                                    Log.d("LoginDebug", e.toString());
                                }
                            }));
                }
            } else {
                // A null log-in reply shows the parsing alert.
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (type == APIConstants.ID_CHECK_MEMBER_CONSULTING) {
            // A true object opens the new-device prompt first, while false goes straight to log-in
            // if a connection is available.
            if (response instanceof StatusInfo) {

                // The object is unboxed to boolean, so a StatusInfo for this id must carry a
                // non-null Boolean.
                if ((boolean) ((StatusInfo) response).getObject()) {
                    // show device login popup
                    DialogOKCancel dialogOKCancel = new DialogOKCancel(context,
                            getString(R.string.new_device_login),
                            getString(R.string.new_device_login_prompt),
                            this,
                            APIConstants.POPUP_NEW_DEVICE_LOGIN);

                    dialogOKCancel.show();
                } else {
                    if (Utility.isConnectionAvailable(context)) {
                        processLogIn();
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }
        } else {
            super.callbackJson(response, type, errorType, view);
        }
    }
}
