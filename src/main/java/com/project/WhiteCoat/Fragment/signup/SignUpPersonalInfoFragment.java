/*
 * Collects the personal details needed to sign up (first and last name, email, password with
 * confirmation, date of birth) and hands them as a JSON object to the parent sign-up fragment.
 * When the view is created it seeds year, month and date from today, attaches watchers that reset
 * error hints, and wires a spinner date picker. If a draft account id is stored, it fetches that
 * draft and fills the fields through updateUI. The fields year, month, date and isDobSet are
 * shared by the picker, updateUI and getDOBData. Tapping next runs validateInput, then an email
 * check call, and only a true result leads to getInputData and goToNextPage.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class SignUpPersonalInfoFragment extends BaseFragmentNew {
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    @BindView(R.id.txtLastName)
    protected CustomEditView txtLastName;
    @BindView(R.id.txtFirstName)
    protected CustomEditView txtFirstName;
    @BindView(R.id.txtComfirmedPassword)
    protected CustomEditView txtComfirmedPassword;
    @BindView(R.id.txtPassword)
    protected CustomEditView txtPassword;
    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;
    @BindView(R.id.lblNext)
    protected TextView lblNext;

    @BindView(R.id.dobContainer)
    View dobContainer;
    @BindView(R.id.lblDOB)
    TextView lblDOB;

    /**
     * Stays null until the draft fetch emits a non-null profile; while null, getInputData leaves
     * out mem_id.
     */
    private ProfileInfo2 draftInfo;

    private Animation aniShake;

    /**
     * The date of birth that was picked or loaded, or today's date before either happens. The
     * month is zero-based like Calendar.MONTH, so 0 is January. These values are the picker's
     * default and getDOBData's source.
     */
    private int year, month, date;
    private Calendar calendar;

    /**
     * Set to true by the picker callback or by updateUI. Only then does getInputData include
     * date_of_birth.
     */
    private boolean isDobSet = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before initUI, because initUI adds the draft fetch to it. onDestroyView
        // unsubscribes it so a late response cannot touch views that are gone.
        subscription = new CompositeSubscription();
        aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DAY_OF_MONTH);

        initUI();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_sign_up_personal_info;
    }

    public void initUI() {

        // Capitalises each word of the names as they are typed.
        txtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field has text, restores the normal gray hint that validateInput may
                // have replaced with red error text. If the user clears the field later, the
                // normal hint is what shows.
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtEmail.setHint(getContext().getResources().getString(R.string.ur_email));
                }
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtPassword.getText().toString().length() > 0) {
                    txtPassword.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtPassword.setHint(getContext().getResources().getString(R.string.atleast_6));
                }
            }
        });
        txtComfirmedPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtComfirmedPassword.getText().toString().length() > 0) {
                    txtComfirmedPassword.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtComfirmedPassword.setHint(getContext().getResources().getString(R.string.comfirm_ur_password));
                }
            }
        });
        txtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtFirstName.getText().toString().length() > 0) {
                    txtFirstName.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    // The sample name shown as the hint in its normal state.
                    txtFirstName.setHint("John");
                }
            }
        });
        txtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtLastName.getText().toString().length() > 0) {
                    txtLastName.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtLastName.setHint("Doe");
                }
            }
        });
        lblDOB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same hint reset as the edit fields, but for the date label. Its text is set only
                // by the picker or by updateUI.
                if (lblDOB.getText().toString().length() > 0) {
                    lblDOB.setHintTextColor(getActivity().getResources().getColor(R.color.gray1));
                    lblDOB.setHint("01 Jan 1980");
                }
            }
        });


        // Opens a spinner date picker whose latest allowed date is 16 years before today.
        dobContainer.setOnClickListener((v) -> {
            try {
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String getDate = simpleDateFormat.format(date);
                String[] MpsBirthDatepArray = getDate.split("-");
                // If no date is shown yet, the picker opens in 1980 on today's month and day. The
                // yyyy-MM-dd string splits into three parts, so a month part of "03" becomes 2 for
                // Calendar. If a date is shown, the picker opens on the last picked or loaded
                // date.
                if (TextUtils.isEmpty(lblDOB.getText().toString())) {
                    year = 1980;
                    month = Integer.parseInt(MpsBirthDatepArray[1]) - 1;
                    this.date = Integer.parseInt(MpsBirthDatepArray[2]);
                }

                Calendar calTemp = Calendar.getInstance();
                // Today's month and day, 16 years back, passed as maxDate below.
                calTemp.set(Calendar.YEAR, calTemp.get(Calendar.YEAR) - 16);

                // Spinner date picker, latest selectable date is 16 years ago
                SpinnerDatePickerDialogBuilder spinnerDatePickerDialogBuilder = new SpinnerDatePickerDialogBuilder()
                        .context(getActivity())
                        .callback((view, year, monthOfYear, dayOfMonth) -> {
                            // Starts from the current instant and swaps in the picked year, month
                            // and day, so the time of day is still now. The lambda parameters
                            // shadow the fields, which is why the fields are written through this.
                            Calendar selectedCal = Calendar.getInstance();
                            selectedCal.set(Calendar.YEAR, year);
                            selectedCal.set(Calendar.MONTH, monthOfYear);
                            selectedCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // Rejects only dates after now. The earliest date, the 16-year limit,
                            // is enforced by the picker's maxDate.
                            if (Calendar.getInstance().before(selectedCal)) {
                                showMessage(getString(R.string.alert), "Invalid date of birth.");
                            } else {
                                isDobSet = true;
                                this.year = year;
                                this.month = monthOfYear;
                                this.date = dayOfMonth;
                                lblDOB.setText(Utility.getDateString("dd MMM yyyy", selectedCal));
                            }
                        })
                        .dialogTheme(R.style.datepicker)
                        .spinnerTheme(R.style.DatePickerSpinnerStyle)
                        .defaultDate(this.year, this.month, this.date)
                        .maxDate(calTemp.get(Calendar.YEAR), calTemp.get(Calendar.MONTH), calTemp.get(Calendar.DAY_OF_MONTH));

                spinnerDatePickerDialogBuilder.build().show();
            } catch (Exception ex) {
                // Any failure while building or showing the dialog is only printed, and the dialog
                // does not appear.
                ex.printStackTrace();
            }
        });

        // An empty or missing draft id skips the fetch, so the form starts blank.
        String memId = SharePreferenceData.getDraftAccountMemId(getActivity());
        if (!TextUtils.isEmpty(memId)) {
            // Null profiles are filtered out, so updateUI always receives a draft. The
            // subscription is kept in the shared composite so it is cancelled with the view.
            subscription.add(NetworkService.getDraftAccount(memId)
                    .filter((profile) -> profile != null)
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profileInfo2) {
                            draftInfo = profileInfo2;
                            updateUI();
                        }
                    })
            );
        }
    }

    /**
     * Overwrites the name and email fields with the draft's values. If the draft has a usable date
     * of birth, it also loads that into the shared date fields.
     */
    private void updateUI() {
        txtFirstName.setText(draftInfo.getFirstName());
        txtLastName.setText(draftInfo.getLastName());
        txtEmail.setText(draftInfo.getEmail());
        try {
            // If the draft's date of birth is missing or cannot be parsed, the DOB stays unset
            // (a parse exception is logged), so names and email are still filled.
            if (draftInfo.getDateOfBirth() == null) {
                return;
            }
            // The value goes to Joda's DateTime constructor. If that constructor cannot convert
            // it, it throws into the catch below.
            DateTime dateTime = new DateTime(draftInfo.getDateOfBirth());
            // Replaces the calendar and copies its parts into the fields, so the picker opens on
            // the draft date and getDOBData reproduces it.
            calendar = dateTime.toGregorianCalendar();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DAY_OF_MONTH);
            isDobSet = true;
            lblDOB.setText(Utility.getDateString("dd MMM yyyy", calendar));
        } catch (Exception exOfBirth) {
            exOfBirth.printStackTrace();
        }
    }

    /**
     * Builds the payload handed to the next sign-up page. If a JSONException occurs, it is printed
     * and the object is returned with whatever was put before the failure.
     */
    private JSONObject getInputData() {
        JSONObject inputData = null;
        try {
            inputData = new JSONObject();
            if (draftInfo != null) {
                inputData.put("mem_id", draftInfo.getMemId());
            }
            // The text is sent exactly as typed, without trimming.
            inputData.put("email", txtEmail.getText().toString());
            inputData.put("password", txtPassword.getText().toString());
            inputData.put("first_name", txtFirstName.getText().toString());
            inputData.put("last_name", txtLastName.getText().toString());
            if (isDobSet) {
                inputData.put("date_of_birth", getDOBData());
            }
            // Adds the device's Firebase token so the account can receive push notifications.
            inputData.put("push_notification_token", FirebaseInstanceId.getInstance().getToken());
            inputData.put("device_type", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputData;
    }

    /**
     * Rebuilds a calendar from year, zero-based month and date and formats it with the pattern
     * yyyy/MM/dd. For example, fields 1980, 0 and 1 describe 1 January 1980.
     */
    public String getDOBData() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, date);
        return Utility.getDateFormat("yyyy/MM/dd", instance);
    }

    @OnClick(R.id.lblNext)
    public void onNextClick() {
        // Nothing is sent unless every field passes validation.
        if (validateInput()) {
            // Shows loading on subscribe and hides it on terminate or unsubscribe, so the hide
            // event may be posted twice. The flow continues only if the call emits true and the
            // parent is a SimpleSignUpFragment; otherwise the click has no further effect. The
            // email is trimmed for this check.
            NetworkService.checkExistsEmail(txtEmail.getText().toString().trim(), getString(R.string.id_verification))
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                if (getParentFragment() instanceof SimpleSignUpFragment) {
                                    ((SimpleSignUpFragment) getParentFragment()).goToNextPage(getInputData());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so each invalid field shakes
     * and shows red hint text. Focus ends on the last failing field in this order: last name,
     * first name, password, confirmation, email, date of birth. Returns true only if all checks
     * pass.
     */
    private boolean validateInput() {
        Context context = getContext();
        boolean firstResponder = false;
        boolean bValue = true;
        if (txtLastName.getText().toString().equals("")) {
            txtLastName.startAnimation(aniShake);
            txtLastName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtLastName.setHint(context.getResources().getString(R.string.required));
            firstResponder = true;
            txtLastName.requestFocus();
            bValue = false;
        }
        if (txtFirstName.getText().toString().equals("")) {
            txtFirstName.startAnimation(aniShake);
            txtFirstName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtFirstName.setHint(context.getResources().getString(R.string.required));
            firstResponder = true;
            txtFirstName.requestFocus();
            bValue = false;
        }
        // Requires at least 6 characters. For example, a 5-character password fails and shows the
        // at-least-6 hint.
        if (txtPassword.getText().toString().length() < 6) {
            txtPassword.startAnimation(aniShake);
            txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtPassword.setHint(context.getResources().getString(R.string.atleast_6));
            firstResponder = true;
            txtPassword.requestFocus();
            bValue = false;
        }
        if (txtComfirmedPassword.getText().toString().equals("")) {
            txtComfirmedPassword.startAnimation(aniShake);
            txtComfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtComfirmedPassword.setHint(context.getResources().getString(R.string.atleast_6));
            firstResponder = true;
            txtComfirmedPassword.requestFocus();
            bValue = false;
        } else if (!txtPassword.getText().toString().equals(txtComfirmedPassword.getText().toString())) {
            txtPassword.setText("");
            txtComfirmedPassword.setText("");

            txtPassword.startAnimation(aniShake);
            txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtPassword.setHint(context.getResources().getString(R.string.password_no_match));
            txtPassword.requestFocus();
            txtComfirmedPassword.startAnimation(aniShake);
            txtComfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtComfirmedPassword.setHint(context.getResources().getString(R.string.password_no_match));
            firstResponder = true;
            bValue = false;
        }
        if (txtEmail.getText().toString().equals("")) {
            txtEmail.startAnimation(aniShake);
            txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtEmail.setHint(context.getResources().getString(R.string.required));
            firstResponder = true;
            txtEmail.requestFocus();
            bValue = false;
        } else if (!Utility.isValidEmail(txtEmail.getText().toString())) {
            txtEmail.startAnimation(aniShake);
            txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtEmail.setHint(context.getResources().getString(R.string.invalid_email));
            firstResponder = true;
            txtEmail.requestFocus();
            bValue = false;
        }
        // Checks the label text, trimmed. This branch does not set firstResponder, so a missing
        // date alone does not scroll the view.
        if (lblDOB.getText().toString().trim().equals("")) {
            lblDOB.startAnimation(aniShake);
            lblDOB.setHintTextColor(getActivity().getResources().getColor(R.color.red_color));
            lblDOB.setHint(getActivity().getResources().getString(R.string.required));
            lblDOB.requestFocus();
            bValue = false;
        }
        // Scrolls up one page when any text field failed, bringing the top of the form into view.
        if (firstResponder) {
            scrollView.pageScroll(View.FOCUS_UP);
        }
        return bValue;
    }
}
