/*
 * Shows a full-screen form for adding a child profile, or for editing one when a child profile is
 * passed in. Construction runs onUISetup, which binds the views, picks add or edit mode, fills the
 * fields from the child and wires every click handler. The chosen date of birth, gender and
 * relationship live in fields that the picker, the toggles and the request builders all read. In
 * add mode Next validates the form, asks the server whether the entered ID may be used, and then
 * hands a ChildAccountRequest to DialogChildRegister2. In edit mode Update and Delete post
 * requests whose replies come back through callbackJson; popup results arrive in callBackPopup,
 * which reports to the caller's PopupCallback and closes the dialog.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SharedChildUpdatedEvent;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.Years;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own JsonCallback for server replies, its own PopupCallback for the confirm, success
 * and photo dialogs it opens, and the listener for the spinner date picker.
 */
public class DialogChildRegister extends Dialog implements JsonCallback, PopupCallback, DatePickerDialog.OnDateSetListener {
    /**
     * Used as a plain Context and also cast to Activity, MainActivity or BaseActivityNew, so the
     * share, permission and photo paths need the dialog to be opened from an Activity.
     */
    private Context context;
    /**
     * Alias of this, handed to child dialogs and photo pickers so that their results come back to
     * callBackPopup.
     */
    private PopupCallback thisPopupCallback;
    /**
     * The caller's callback. It receives the registered and updated results just before this
     * dialog dismisses itself.
     */
    private PopupCallback popupCallback;
    /**
     * Not read here except to pass it on to DialogChildRegister2.
     */
    private int fromScreen;

    /**
     * Hidden at setup and shown together with the slide-in animation 100 ms later.
     */
    @BindView(R.id.dialogBgLayout)
    RelativeLayout dialogBgLayout;
    @BindView(R.id.registrationLayout)
    LinearLayout registrationLayout;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.lblTitle)
    TextView lblTitle;

    @BindView(R.id.lblNext)
    PrimaryButton lblNext;
    @BindView(R.id.lblUpdate)
    PrimaryButton lblUpdate;
    @BindView(R.id.lblDelete)
    TextView lblDelete;
    @BindView(R.id.imgDOB)
    ImageView imgDOB;
    @BindView(R.id.lblTitle1)
    TextView lblTitle1;
    @BindView(R.id.lblText1)
    TextView lblText1;
    @BindView(R.id.lblText2)
    TextView lblText2;

    @BindView(R.id.lblSubTitle)
    TextView lblSubTitle;
    @BindView(R.id.identificationLayout)
    LinearLayout identificationLayout;
    @BindView(R.id.backLayout)
    RelativeLayout backLayout;
    @BindView(R.id.lblChooseMale)
    TextView lblChooseMale;
    @BindView(R.id.lblChooseFemale)
    TextView lblChooseFemale;
    @BindView(R.id.lblChooseGuardian)
    TextView lblChooseGuardian;
    @BindView(R.id.lblChooseParent)
    TextView lblChooseParent;
    @BindView(R.id.lblDOB)
    TextView lblDOB;
    @BindView(R.id.lblTextDOB)
    TextView lblTextDOB;
    @BindView(R.id.txtNRIC)
    CustomEditView txtNRIC;
    @BindView(R.id.txtLastName)
    CustomEditView txtLastName;
    @BindView(R.id.txtFirstName)
    CustomEditView txtFirstName;
    @BindView(R.id.genderLayout)
    LinearLayout genderLayout;
    @BindView(R.id.dobLayout)
    RelativeLayout dobLayout;
    @BindView(R.id.dobwholeLayout)
    RelativeLayout dobwholeLayout;

    @BindView(R.id.viewDOB)
    View viewDOB;
    @BindView(R.id.viewNRIC)
    View viewNRIC;
    @BindView(R.id.viewFirstName)
    View viewFirstName;
    @BindView(R.id.viewLastName)
    View viewLastName;
    /**
     * Along with the other cover layouts, this is made visible only in edit mode; there
     * coverDOBLayout carries the click that opens the date picker.
     */
    @BindView(R.id.coverNRICLayout)
    RelativeLayout coverNRICLayout;
    @BindView(R.id.coverDOBLayout)
    RelativeLayout coverDOBLayout;
    @BindView(R.id.coverFirstNameLayout)
    RelativeLayout coverFirstNameLayout;
    @BindView(R.id.coverLastNameLayout)
    RelativeLayout coverLastNameLayout;
    /**
     * Set up only in edit mode by setUIOption. Its photos are validated only when
     * processIDFragment equals POPUP_UPDATED_CHILD.
     */
    @BindView(R.id.identificationView)
    IdentificationView identificationView;
    @BindView(R.id.child_registration_btnShareChild)
    TextView btnShareChild;

    // gender: 1 = female, 2 = male; relationship: 1 = parent, 2 = guardian
    private int typeGender = 2;
    /**
     * Defaults to parent until a toggle or fillChildInfo changes it.
     */
    private int typeRelationship = 1;
    /**
     * Picks the blue theme when true and the red theme otherwise, for the toggles, the buttons,
     * the delete label and the icons.
     */
    private boolean isBlueLayout;
    private Handler handler;
    /**
     * Popup ID chosen by the caller. Success dialogs are created with it, so closing them calls
     * callBackPopup with this ID. It also decides whether validation checks the identification
     * photos.
     */
    private int processIDFragment;
    /**
     * Loaded on the first validation and reused for every field that fails afterwards.
     */
    private Animation aniShake;
    /**
     * Starts as the caller's profile. A successful register, delete or update reply replaces it
     * with the object the server returns, and the updated case forwards it to the caller.
     */
    private ProfileInfo2 profileInfo;
    /**
     * Null means add mode and non-null means edit mode; the setup branches, the delete flow and
     * the update payload all key off this.
     */
    private ProfileInfo2 childInfo;
    /**
     * Kept so that a second success reply does not open another dialog while the first is still
     * showing.
     */
    private DialogOK successMsgDialog = null;
    /**
     * Together with month and date, this holds the selected date of birth. The month is zero-based
     * as in Calendar.MONTH, and getDOBData and the picker default both read these fields.
     */
    private int year;
    private int month;
    private int date;
    /**
     * Created on the first successful Next and reused after that; later presses only swap in a
     * fresh request.
     */
    private DialogChildRegister2 dialogChildRegister;


    private ConnectionAsyncTask registerAsyncTask;
    /**
     * Kept so that a new ID check can cancel one still in flight.
     */
    private ConnectionAsyncTask checkChildIDAsyncTask;

    private ConnectionAsyncTask updateChildInfoAsyncTask;

    /**
     * Kept so that a repeated delete can cancel the previous request.
     */
    private ConnectionAsyncTask deleteChildAccountAsyncTask;

    /**
     * Alias of this that the anonymous Runnables can pass on, since inside them this refers to the
     * Runnable.
     */
    private JsonCallback jsonCallback;
    /**
     * Placeholder shown in the empty date field: 1 January eight years before the current year.
     * When the current year is Y it reads "01 Jan" of Y-8.
     */
    private String hintDob = "";

    /**
     * Stored by onUISetup; the constructor passes null.
     */
    OnRegisterListener listener;

    /**
     * Does all of its setup through onUISetup, with no register listener.
     */
    public DialogChildRegister(Context context, PopupCallback popupCallback, int processIDFragment
            , ProfileInfo2 profileInfo, ProfileInfo2 childInfo, int fromScreen, boolean isBlueLayout) {
        super(context);
        onUISetup(context, popupCallback, processIDFragment, profileInfo, childInfo, fromScreen, isBlueLayout, null);
    }

    /**
     * Must run before the dialog is shown, because it sets the content view and binds the views
     * that every other method uses.
     */
    public void onUISetup(Context context, PopupCallback popupCallback, int processIDFragment
            , ProfileInfo2 profileInfo, ProfileInfo2 childInfo, int fromScreen
            , boolean isBlueLayout, OnRegisterListener listener) {
        this.context = context;
        this.thisPopupCallback = this;
        this.popupCallback = popupCallback;
        this.fromScreen = fromScreen;
        this.isBlueLayout = isBlueLayout;
        this.childInfo = childInfo;
        this.listener = listener;
        this.processIDFragment = processIDFragment;
        jsonCallback = this;
        this.handler = new Handler();
        this.profileInfo = profileInfo;
        // Android only accepts a window feature request before content is set, so this has to come
        // before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Builds the hint date by going back eight years from now and then forcing the day and
        // month to 1 January.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -8);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        hintDob = Utility.getDateString("dd MMM yyyy", calendar);

        // In add mode the date starts as today. fillChildInfo overwrites it in edit mode, and
        // showCalendar replaces it while the field is still empty.
        Calendar calendar1 = Calendar.getInstance();
        year = calendar1.get(Calendar.YEAR);
        month = calendar1.get(Calendar.MONTH);
        date = calendar1.get(Calendar.DATE);

        setContentView(R.layout.dialog_child_registeration);
        // Binding only finds views after setContentView has inflated the layout, so this order
        // must stay.
        ButterKnife.bind(this);
        // Reads the child's id at tap time. The edit-mode branch further down is what makes this
        // button visible.
        btnShareChild.setOnClickListener(view -> Navigator.showShareChildScreen((Activity) context, childInfo.getId()));
        lblDOB.setHint(hintDob);
        lblChooseGuardian.setOnClickListener(v -> {
            typeRelationship = 2;
            setTypeGuardian();
        });

        lblChooseParent.setOnClickListener(v -> {
            typeRelationship = 1;
            setTypeGuardian();
        });
        // Capitalises each word of the names on the soft keyboard.
        txtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // The AllCaps filter upper-cases the ID as it is typed. setFilters replaces any filters
        // the view already had.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.AllCaps();
        txtNRIC.setFilters(FilterArray);

        // Keeps the dim background hidden until the delayed slide-in below shows it together with
        // the form.
        dialogBgLayout.setVisibility(View.GONE);
        // Edit mode shows the cover layouts and the identification photos, and the date picker
        // opens from the DOB cover.
        if (childInfo != null) {
            identificationLayout.setVisibility(View.VISIBLE);
            coverLastNameLayout.setVisibility(View.VISIBLE);
            coverFirstNameLayout.setVisibility(View.VISIBLE);
            coverDOBLayout.setVisibility(View.VISIBLE);
            coverNRICLayout.setVisibility(View.VISIBLE);
            setUIOption();
            coverDOBLayout.setOnClickListener(v -> {

                showCalendar();
            });
        } else {
            identificationLayout.setVisibility(View.GONE);
            genderLayout.setVisibility(View.VISIBLE);
            viewLastName.setVisibility(View.VISIBLE);
            viewNRIC.setVisibility(View.VISIBLE);
            viewFirstName.setVisibility(View.VISIBLE);
            viewDOB.setVisibility(View.VISIBLE);
            coverDOBLayout.setVisibility(View.GONE);
            coverNRICLayout.setVisibility(View.GONE);
            lblDOB.setOnClickListener(v -> {

                showCalendar();
            });
            lblTextDOB.setOnClickListener(v -> {

                showCalendar();
            });
            dobLayout.setOnClickListener(v -> {

                showCalendar();
            });
            dobwholeLayout.setOnClickListener(v -> {

                showCalendar();
            });
            dobLayout.setOnClickListener(v -> {

                showCalendar();
            });
        }

        lblChooseFemale.setOnClickListener(view -> {
            typeGender = 1;
            setTypeGender();
        });

        lblChooseMale.setOnClickListener(view -> {
            typeGender = 2;
            setTypeGender();
        });

        // Runs after binding so that the fields exist. In edit mode it replaces the default year,
        // month and date with the child's stored birth date.
        fillChildInfo();

        // Waits 100 ms and then slides the form up from the bottom while revealing the background.
        handler.postDelayed(() -> {
            Animation aniBottomToTop = AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
            registrationLayout.startAnimation(aniBottomToTop);
            registrationLayout.setVisibility(View.VISIBLE);
            dialogBgLayout.setVisibility(View.VISIBLE);
        }, 100);

        // Closes without telling popupCallback anything.
        backLayout.setOnClickListener(view -> {

            this.dismiss();
        });

        // Edit mode swaps the titles, hides the add-only texts and Next, and shows Update, Delete
        // and Share.
        if (childInfo != null) {
            lblSubTitle.setVisibility(View.GONE);
            lblTitle1.setText(R.string.update_child_account);
            lblTitle.setText(R.string.update_child_profile_title);
            lblDelete.setVisibility(View.VISIBLE);
            lblText1.setVisibility(View.GONE);
            lblText2.setVisibility(View.GONE);
            lblUpdate.setVisibility(View.VISIBLE);
            lblNext.setVisibility(View.GONE);
            setTypeGender();
            btnShareChild.setVisibility(View.VISIBLE);
        } else {
            lblSubTitle.setVisibility(View.VISIBLE);
            lblTitle1.setText(context.getString(R.string.child_registration));
            lblTitle.setText(context.getString(R.string.child_registration));
            lblText1.setVisibility(View.VISIBLE);
            lblText2.setVisibility(View.VISIBLE);
            lblDelete.setVisibility(View.GONE);
            lblUpdate.setVisibility(View.GONE);
            lblNext.setVisibility(View.VISIBLE);
        }

        // Asks for confirmation first. Its OK answer comes back to callBackPopup as
        // POPUP_DELETE_CHILD_ACCOUNT, where the actual delete starts.
        lblDelete.setOnClickListener(view -> {

            new DialogOKCancel(context, context.getString(R.string.are_you_sure),
                    context.getString(R.string.delete_child_profile_prompt), thisPopupCallback,
                    APIConstants.POPUP_DELETE_CHILD_ACCOUNT).show();
        });
        // checkFillupDateValidation returns true when a field is wrong, so the empty branch simply
        // stops. A valid form then needs a connection, and a child younger than two years gets a
        // notice whose button goes on to the update.
        lblUpdate.setOnClickListener(view -> {

            if (checkFillupDateValidation()) {
            } else {
                if (Utility.isConnectionAvailable(context)) {
                    if (checkChildIsTooYoung()) {
                        new DialogOK(context, context.getString(R.string.your_child_profile), context.getString(R.string.child_under_2_prompt), false, false
                                , view1 -> processChildUpdateInfo()
                        ).show();
                    } else {
                        processChildUpdateInfo();
                    }
                } else {
                    showMessage(context.getString(R.string.internet_connection), context.getString(R.string.no_internet_connection));
                }
            }
        });

        // A valid form only starts the server ID check here. Moving on to the next page happens
        // later in callbackJson when that reply arrives.
        lblNext.setOnClickListener(view -> {

            if (checkFillupDateValidation()) {
            } else {
                processCheckChildIdAlreadyExist();
            }
        });


        // restore the normal hint once a field has content
        txtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation may have turned the hint red with the required text. Once the user
                // types, the example hint returns, so clearing the field again shows the normal
                // placeholder.
                if (txtFirstName.getText().toString().length() > 0) {
                    txtFirstName.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtFirstName.setHint("John");
                }
            }
        });
        txtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtLastName.getText().toString().length() > 0) {
                    txtLastName.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtLastName.setHint("Doe Jr.");
                }
            }
        });
        lblDOB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires when the picker or fillChildInfo sets the date text as well as on typing,
                // which is what clears a red required hint there.
                if (lblDOB.getText().toString().length() > 0) {
                    lblDOB.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    lblDOB.setHint(hintDob);
                }
            }
        });
        txtNRIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtNRIC.getText().toString().length() > 0) {
                    txtNRIC.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtNRIC.setHint("Child NRIC No. / Birth Certificate / Passport No.");
                }
            }
        });

        // A transparent, full-screen window lets the layout's own dim background and animation
        // cover the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The theme has to be applied before the toggles are drawn, because setTypeGender and
        // setTypeGuardian also read isBlueLayout.
        if (isBlueLayout) {
            imgDOB.setBackgroundResource(R.drawable.icon_calendar);
            lblUpdate.setColorTheme(false);
            lblDelete.setTextColor(context.getResources().getColor(R.color.blue));
            lblNext.setColorTheme(false);
            imgBack.setBackgroundResource(R.drawable.icon_back);
        } else {
            imgBack.setBackgroundResource(R.drawable.icon_back_red);
            imgDOB.setBackgroundResource(R.drawable.icon_calender_red);
            lblUpdate.setColorTheme(true);
            lblDelete.setTextColor(context.getResources().getColor(R.color.red1));
            lblNext.setColorTheme(true);
        }
        // Draws the gender and relationship toggles once more, now with the final theme and the
        // values that fillChildInfo may have set.
        setTypeGender();
        setTypeGuardian();

    }

    /**
     * Sets the date of birth shown in the field and used as the picker default.
     *
     * @param c
     */
    public void setInitialDob(Calendar c) {
        // Updates the same fields the picker and getDOBData use. Unlike onDateSet, no future-date
        // check happens here.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        date = c.get(Calendar.DATE);
        lblDOB.setText(Utility.getDateString("dd MMM yyyy", c));
    }

    /**
     * Cancels a running check and drops any posted but unstarted one before posting afresh, so
     * quick repeated taps lead to a single request.
     */
    public void processCheckChildIdAlreadyExist() {
        if (checkChildIDAsyncTask != null)
            checkChildIDAsyncTask.cancel(true);
        handler.removeCallbacks(runnableCheckEmail);
        handler.post(runnableCheckEmail);
    }

    /**
     * Sends the entered ID under nric_fin. The task is given jsonCallback and
     * ID_CHECK_CHILD_USER_INFO, which callbackJson matches to decide whether to continue.
     */
    Runnable runnableCheckEmail = new Runnable() {
        public void run() {
            JSONObject jsonObject = null;
            // The object is created before put, so if put throws, the empty object is still sent.
            try {
                jsonObject = new JSONObject();
                jsonObject.put("nric_fin", txtNRIC.getText().toString());
            } catch (JSONException e) {
            }
            checkChildIDAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CHECK_CHILD_USER_INFO, jsonObject, jsonCallback, APIConstants.ID_CHECK_CHILD_USER_INFO, true, 2);
        }
    };

    /**
     * True only when camera, read-storage and write-storage are all granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);

        int result1 = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the system says a rationale is due for any of the three permissions, it shows a toast
     * and, after 200 ms, opens this app's settings page. Otherwise it asks for all three with
     * request code 1, and the answer goes to the hosting Activity rather than to this dialog.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow camera and storage permission to proceed next.", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }, 200);

        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * A value of 2 highlights male; any other value highlights female. The colour and rounded
     * background follow the theme.
     */
    public void setTypeGender() {
        if (typeGender == 2) {
            if (isBlueLayout) {
                lblChooseMale.setTextColor(context.getResources().getColor(R.color.blue));
                lblChooseMale.setBackgroundResource(R.drawable.rounded_corner_blue1);
                lblChooseFemale.setBackground(null);
                lblChooseFemale.setTextColor(context.getResources().getColor(R.color.gray1));
            } else {
                lblChooseMale.setTextColor(context.getResources().getColor(R.color.red1));
                lblChooseMale.setBackgroundResource(R.drawable.rounded_corner_red);
                lblChooseFemale.setBackground(null);
                lblChooseFemale.setTextColor(context.getResources().getColor(R.color.gray1));
            }
        } else {
            if (isBlueLayout) {
                lblChooseMale.setTextColor(context.getResources().getColor(R.color.gray1));
                lblChooseFemale.setTextColor(context.getResources().getColor(R.color.blue));
                lblChooseMale.setBackground(null);
                lblChooseFemale.setBackgroundResource(R.drawable.rounded_corner_blue1);
            } else {
                lblChooseMale.setTextColor(context.getResources().getColor(R.color.gray1));
                lblChooseFemale.setTextColor(context.getResources().getColor(R.color.red1));
                lblChooseMale.setBackground(null);
                lblChooseFemale.setBackgroundResource(R.drawable.rounded_corner_red);
            }
        }
    }

    /**
     * A value of 1 highlights parent; any other value highlights guardian, using the theme's
     * colours.
     */
    public void setTypeGuardian() {
        if (isBlueLayout) {
            if (typeRelationship == 1) {
                lblChooseParent.setTextColor(context.getResources().getColor(R.color.blue));
                lblChooseParent.setBackgroundResource(R.drawable.rounded_corner_blue1);
                lblChooseGuardian.setBackground(null);
                lblChooseGuardian.setTextColor(context.getResources().getColor(R.color.gray1));
            } else {
                lblChooseParent.setTextColor(context.getResources().getColor(R.color.gray1));
                lblChooseGuardian.setTextColor(context.getResources().getColor(R.color.blue));
                lblChooseParent.setBackground(null);
                lblChooseGuardian.setBackgroundResource(R.drawable.rounded_corner_blue1);

            }
        } else {
            if (typeRelationship == 1) {
                lblChooseParent.setTextColor(context.getResources().getColor(R.color.red1));
                lblChooseParent.setBackgroundResource(R.drawable.rounded_corner_red);
                lblChooseGuardian.setBackground(null);
                lblChooseGuardian.setTextColor(context.getResources().getColor(R.color.gray1));
            } else {
                lblChooseParent.setTextColor(context.getResources().getColor(R.color.gray1));
                lblChooseGuardian.setTextColor(context.getResources().getColor(R.color.red1));
                lblChooseParent.setBackground(null);
                lblChooseGuardian.setBackgroundResource(R.drawable.rounded_corner_red);

            }
        }
    }

    /**
     * Returns true when at least one problem was found. Every check runs without stopping early,
     * so all empty fields shake. Each failing field asks for focus, so the last failing one in
     * check order keeps it; an empty first name always ends up focused.
     */
    public boolean checkFillupDateValidation() {
        boolean isError = false;
        if (aniShake == null)
            aniShake = AnimationUtils.loadAnimation(context, R.anim.ani_shake);
        if (Utility.isEmpty(txtNRIC.getText().toString())) {
            isError = true;
            txtNRIC.startAnimation(aniShake);

            txtNRIC.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtNRIC.setHint(context.getResources().getString(R.string.required));
            txtNRIC.requestFocus();
        }
        if (Utility.isEmpty(lblDOB.getText().toString())) {
            isError = true;
            lblDOB.startAnimation(aniShake);
            lblDOB.setHintTextColor(context.getResources().getColor(R.color.red_color));
            lblDOB.setHint(context.getResources().getString(R.string.required));
            lblDOB.requestFocus();
        }
        if (Utility.isEmpty(txtLastName.getText().toString())) {
            isError = true;
            txtLastName.startAnimation(aniShake);
            txtLastName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtLastName.setHint(context.getResources().getString(R.string.required));
            txtLastName.requestFocus();
        }
        if (Utility.isEmpty(txtLastName.getText().toString())) {
            isError = true;
            txtLastName.startAnimation(aniShake);
            txtLastName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtLastName.setHint(context.getResources().getString(R.string.required));
            txtLastName.requestFocus();
        }
        if (Utility.isEmpty(txtFirstName.getText().toString())) {
            isError = true;
            txtFirstName.startAnimation(aniShake);
            txtFirstName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtFirstName.setHint(context.getResources().getString(R.string.required));
            txtFirstName.requestFocus();
        }
        // Only this popup ID checks photos. A non-empty message from identificationView means a
        // required image is missing, and that message is shown.
        if (processIDFragment == APIConstants.POPUP_UPDATED_CHILD) {
            String message = identificationView.isValidPhoto(context);
            if (Utility.isNotEmpty(message)) {
                isError = true;
                showMessage(context.getString(R.string.please_add_image), message);
            }
        }
        return isError;
    }

    /**
     * Opens the spinner picker at the current DOB, clamped to roughly the last sixteen years. Any
     * exception is printed and the picker is simply not shown.
     */
    public void showCalendar() {
        try {
            lblDOB.setHintTextColor(context.getResources().getColor(R.color.gray1));
            lblDOB.setHint(hintDob);
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            int year_current, month_current, day_current;

            String formattedDate = df.format(c);
            String[] arrtemp = formattedDate.split("-");
            // While the field is empty, the picker defaults to a fixed year combined with today's
            // month and day.
            year_current = 2010;
            // The parsed "MM" value is one-based, so 1 is subtracted to get Calendar's zero-based
            // month: "03" becomes 2.
            month_current = Integer.parseInt(arrtemp[1]) - 1;
            day_current = Integer.parseInt(arrtemp[2]);
            // Once a date has been chosen, the picker reopens on that date instead of the
            // fallback.
            if (TextUtils.isEmpty(lblDOB.getText().toString())) {
                year = year_current;
                month = month_current;
                date = day_current;
            }

            // Earliest selectable date is today minus sixteen years plus one day. If today is 15
            // March of year Y, the minimum is 16 March of Y-16.
            final Calendar monthEndCal = Calendar.getInstance();
            monthEndCal.set(Calendar.YEAR, monthEndCal.get(Calendar.YEAR) - 16);
            monthEndCal.add(Calendar.DAY_OF_MONTH, 1);

            new SpinnerDatePickerDialogBuilder()
                    .context(getContext())
                    .callback(this)
                    .dialogTheme(R.style.datepicker)
                    .spinnerTheme(R.style.DatePickerSpinnerStyle)
                    .defaultDate(year, month, date)
                    .minDate(monthEndCal.get(Calendar.YEAR), monthEndCal.get(Calendar.MONTH), monthEndCal.get(Calendar.DAY_OF_MONTH))
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cancel, remove and post pattern as the ID check, here for the delete request.
     */
    public void processDeleteChildAccount() {
        if (deleteChildAccountAsyncTask != null)
            deleteChildAccountAsyncTask.cancel(true);
        handler.removeCallbacks(runnableDeleteChildAccount);
        handler.post(runnableDeleteChildAccount);
    }

    /**
     * Same cancel, remove and post pattern, here for the update request.
     */
    public void processChildUpdateInfo() {
        if (updateChildInfoAsyncTask != null)
            updateChildInfoAsyncTask.cancel(true);
        handler.removeCallbacks(runnableUpdateChildInfo);
        handler.post(runnableUpdateChildInfo);
    }

    /**
     * Edit-only payload, since it reads childInfo's id. It maps gender 1 to female and
     * relationship 2 to guardian, with all other values giving male and parent.
     */
    Runnable runnableUpdateChildInfo = new Runnable() {
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("child_id", childInfo.getId());
                jsonObject.put("first_name", txtFirstName.getText().toString());
                jsonObject.put("last_name", txtLastName.getText().toString());
                jsonObject.put("date_of_birth", getDOBData());
                jsonObject.put("nric_fin", txtNRIC.getText().toString());
                jsonObject.put("gender", typeGender == 1 ? "female" : "male");
                jsonObject.put("relationship", typeRelationship == 2 ? "guardian" : "parent");

                // Every photo slot is filled by asking identificationView with a document-type
                // key, so the payload carries all of them whichever type is chosen.
                jsonObject.put("type_id", identificationView.getTypeId());
                jsonObject.put("front_identification_card_photo", identificationView.getFrontIC("nric_fin"));
                jsonObject.put("back_identification_card_photo", identificationView.getBackIC("nric_fin"));
                jsonObject.put("birth_certificate_photo", identificationView.getFrontIC("birth_certificate"));
                jsonObject.put("passport_photo", identificationView.getFrontIC("passport"));
                jsonObject.put("front_of_driving_license_photo", identificationView.getFrontIC("driving_licence"));
                jsonObject.put("back_of_driving_license_photo", identificationView.getBackIC("driving_licence"));
            } catch (JSONException e) {
            }
            registerAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_UPDATE_CHILD, jsonObject, jsonCallback, APIConstants.ID_UPDATE_CHILD, true, 2);

        }
    };
    /**
     * Sends only the child's id; callbackJson handles the reply under ID_DELETE_CHILD.
     */
    Runnable runnableDeleteChildAccount = new Runnable() {
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("child_id", childInfo.getId());
            } catch (JSONException e) {
            }
            deleteChildAccountAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_DELETE_CHILD, jsonObject, jsonCallback, APIConstants.ID_DELETE_CHILD, true, 2);

        }
    };

    /**
     * Formats the stored fields as yyyy/MM/dd. Because the month is zero-based, year Y, month 2
     * and date 5 give "Y/03/05".
     */
    public String getDOBData() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, date);
        return Utility.getDateFormat("yyyy/MM/dd", c);
    }

    /**
     * Does nothing in add mode. Gender is compared upper-cased, so "female" in any case gives 1
     * and anything else gives male; "guardian" in any case gives 2 and anything else gives parent.
     */
    public void fillChildInfo() {
        if (childInfo != null) {
            txtFirstName.setText(childInfo.getFirstName());
            txtLastName.setText(childInfo.getLastName());
            Calendar c = Utility.getDOBDate(childInfo.getDateOfBirth());
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            date = c.get(Calendar.DATE);
            lblDOB.setText(Utility.getDateString("dd MMM yyyy", c));
            txtNRIC.setText(childInfo.getNricFin());
            if (childInfo.getGender().toUpperCase().equals("FEMALE")) {
                typeGender = 1;
                setTypeGender();
            } else {
                typeGender = 2;
                setTypeGender();
            }
            if (childInfo.getRelationship().toUpperCase().equals("GUARDIAN")) {
                typeRelationship = 2;
                setTypeGuardian();
            } else {
                typeRelationship = 1;
                setTypeGuardian();
            }
        }

    }

    /**
     * Dispatches on the request ID that the task was created with. Success replies open a success
     * dialog carrying processIDFragment, so closing it comes back to callBackPopup; failures show
     * the server message.
     */
    @Override
    public void callbackJson(Object result, int ID, int ResponseCode, View view) {
        if (APIConstants.ID_REGISTER_CHILD == ID) {
            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        // Register and delete successes both store the returned access token under
                        // CUSTOMER_TOKEN; the update success does not.
                        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo.getAccessToken());
                        if (successMsgDialog == null || !successMsgDialog.isShowing()) {
                            successMsgDialog = new DialogOK(context, "", "Child has been added.", thisPopupCallback, processIDFragment);
                            successMsgDialog.show();
                        }
                    } else {
                        showMessage(context.getString(R.string.alert), statusInfo.getMessage());
                    }
                }

            } else {
                showMessage(context.getString(R.string.alert), context.getString(R.string.error_in_parsing_json));
            }
        } else if (ID == APIConstants.ID_CHECK_CHILD_USER_INFO) {
            if (result != null) {
                StatusInfo statusInfo = (StatusInfo) result;
                if (statusInfo.getErrorCode() == 0) {
                    // Only an error code of 0 with a positive isValidEmail lets the flow continue.
                    // A child under two sees a notice first, whose button then calls goToNextPage.
                    if (statusInfo.isValidEmail()) {
                        if (checkChildIsTooYoung()) {
                            new DialogOK(context, context.getString(R.string.your_child_profile), context.getString(R.string.child_under_2_prompt), false, false
                                    , view1 -> goToNextPage()
                            ).show();
                        } else {
                            goToNextPage();
                        }
                    } else {
                        showMessage("", statusInfo.getMessage());
                    }
                } else {
                    showMessage(context.getString(R.string.id_verification), statusInfo.getMessage());
                }
            }
        } else if (APIConstants.ID_DELETE_CHILD == ID) {
            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo.getAccessToken());
                        if (successMsgDialog == null || !successMsgDialog.isShowing()) {
                            successMsgDialog = new DialogOK(context, context.getString(R.string.your_child_account), statusInfo.getMessage(), thisPopupCallback, processIDFragment);
                            successMsgDialog.show();
                        }
                    } else {
                        showMessage(context.getString(R.string.your_child_account), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(context.getString(R.string.alert), context.getString(R.string.error_in_parsing_json));
            }
        } else if (APIConstants.ID_UPDATE_CHILD == ID) {
            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        if (successMsgDialog == null || !successMsgDialog.isShowing()) {
                            successMsgDialog = new DialogOK(context, context.getString(R.string.profile_updated), statusInfo.getMessage(), thisPopupCallback, processIDFragment);
                            successMsgDialog.show();
                        }
                    } else {
                        showMessage(context.getString(R.string.id_verification), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(context.getString(R.string.alert), context.getString(R.string.error_in_parsing_json));
            }
        }
    }

    /**
     * Counts whole years between the displayed date and today, both at midnight. Born 1 June of Y,
     * a child is still too young on 31 May of Y+2 (1 year) and no longer on 1 June of Y+2 (2
     * years). It relies on the date field being filled, which callers ensure by validating first.
     */
    private boolean checkChildIsTooYoung() {
        DateTime now = DateTime.now().withTimeAtStartOfDay();
        DateTime dob = Utility.parseDate(lblDOB.getText().toString(), "dd MMM yyyy", false).withTimeAtStartOfDay();
        Years years = Years.yearsBetween(dob, now);
        if (years.getYears() >= 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 0.0 for any unparsable input, including null.
     */
    public double getSharpness(String sharpness) {
        try {
            return Double.parseDouble(sharpness);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Shows any request error to the user as an alert.
     */
    @Override
    public void jsonError(String statusMessage, int requestID) {
        showMessage(context.getString(R.string.alert), statusMessage);
    }

    public void showMessage(String title, String message) {
        new DialogOK(context, title, message).show();
    }

    /**
     * Receives answers from the dialogs and pickers this class opened, matched by popup ID.
     */
    @Override
    public void callBackPopup(Object o, int ID, int status, Object obj) {
        if (ID == APIConstants.POPUP_REGISTERED_CHILD) {
            // Forwards the registration result from DialogChildRegister2 unchanged, then closes
            // this dialog as well.
            popupCallback.callBackPopup(o, ID, 0, null);
            this.dismiss();
        } else if (ID == APIConstants.POPUP_UPDATED_CHILD) {
            // Forwards the profile stored from the update reply, not the object passed in.
            popupCallback.callBackPopup(profileInfo, ID, 0, null);
            this.dismiss();
        } else if (ID == APIConstants.POPUP_PHOTO) {
            // For the photo popup, status 2 opens the back camera and anything else opens the
            // gallery; obj carries the photo type as an int.
            if (status == 2) {
                if (context instanceof MainActivity)
                    ((MainActivity) context).takePicture(thisPopupCallback, (int) obj, Constants.CameraFacing.BACK);

                else if (context instanceof BaseActivityNew)
                    ((BaseActivityNew) context).takePicture(thisPopupCallback, (int) obj, Constants.CameraFacing.BACK);

            } else {
                if (context instanceof MainActivity)
                    ((MainActivity) context).openGallery(thisPopupCallback, (int) obj);

                else if (context instanceof BaseActivityNew)
                    ((BaseActivityNew) context).openGallery(thisPopupCallback, (int) obj);
            }
        } else if (ID == APIConstants.POPUP_DELETE_CHILD_ACCOUNT) {
            if (Utility.isConnectionAvailable(context)) {
                // A child whose getSharedChild is 0 is deleted through the server request.
                // Otherwise the share is removed, and only on an error code of 0 does the dialog
                // close and post SharedChildUpdatedEvent; a failure leaves it open.
                if (childInfo.getSharedChild() == 0) {
                    processDeleteChildAccount();
                } else {
                    NetworkService.removeSharedChild(childInfo.getId())
                            .subscribe(new SubscriberImpl<StatusInfo>() {
                                @Override
                                public void onNext(StatusInfo statusInfo) {
                                    if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                                        dismiss();
                                        EventBus.getDefault().post(new SharedChildUpdatedEvent());
                                    }
                                }
                            });
                }
            } else {
                showMessage(context.getString(R.string.internet_connection), context.getString(R.string.no_internet_connection));
            }
        } else if (ID == APIConstants.POPUP_SET_PHOTO1) {
            // A null result, such as a cancelled pick, is ignored.
            if (o == null)
                return;
            Uri uris = (Uri) o;
            // Two status codes route the picked image to the front slot and two others to the back
            // slot; any other status is ignored.
            if (status == 2000 || status == 1000) {
                identificationView.onSetFront(uris);
            } else if (status == 2001 || status == 1001) {
                identificationView.onSetBack(uris);
            }
        }
    }

    /**
     * Validates again because it can run later from the young-child notice. It builds the request
     * from the current fields with the same gender and relationship mapping as the update, and
     * reuses the second-step dialog if it exists.
     */
    public void goToNextPage() {
        if (checkFillupDateValidation()) {
        } else {
            if (Utility.isConnectionAvailable(context)) {
                ChildAccountRequest request = new ChildAccountRequest();
                request.setFirstName(txtFirstName.getText().toString());
                request.setLastName(txtLastName.getText().toString());
                request.setDateOfBirth(getDOBData());
                request.setGender(typeGender == 1 ? "female" : "male");
                request.setRelationship(typeRelationship == 2 ? "guardian" : "parent");
                request.setNricFin(txtNRIC.getText().toString());

                if (dialogChildRegister == null) {
                    // Passes POPUP_REGISTERED_CHILD and thisPopupCallback so that the finished
                    // registration comes back to callBackPopup and then goes on to the caller.
                    dialogChildRegister = new DialogChildRegister2(context, thisPopupCallback, APIConstants.POPUP_REGISTERED_CHILD
                            , profileInfo, fromScreen, isBlueLayout, request);
                    dialogChildRegister.show();
                } else {
                    dialogChildRegister.setAccountRequest(request);
                    dialogChildRegister.show();
                }
            } else {
                showMessage(context.getString(R.string.internet_connection), context.getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Builds the chosen date on a Calendar that keeps the current time of day. Choosing today
     * passes, because that Calendar is created just before today is read and is therefore not
     * after it.
     */
    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, selectedYear);
        c.set(Calendar.MONTH, selectedMonth);
        c.set(Calendar.DATE, selectedDay);
        Calendar today = Calendar.getInstance();
        // A future date only shows an alert, and the previous selection stays.
        if (today.before(c)) {
            showMessage(context.getString(R.string.alert), "Invalid date of birth.");
        } else {
            year = selectedYear;
            month = selectedMonth;
            date = selectedDay;
            lblDOB.setText(Utility.getDateString("dd MMM yyyy", c));
        }
    }

    /**
     * Callback carrying the new profile; onUISetup stores it in listener.
     */
    interface OnRegisterListener {
        void onRegistered(ProfileInfo2 infoNew);
    }


    /**
     * Edit-only setup of the photo section from the child's data. Camera use first checks
     * permissions and returns false after requesting them, and the photo actions run on the
     * hosting Activity with thisPopupCallback so that their results reach callBackPopup.
     */
    private void setUIOption() {
        identificationView.onSetupIdentification(context, new IdentificationModel(childInfo, isBlueLayout));
        identificationView.setListener(new IdentificationView.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }
                return true;
            }

            @Override
            public void onTakePhoto(int typePhoto) {
                if (context instanceof MainActivity)
                    ((MainActivity) context).takePicture(thisPopupCallback, typePhoto, Constants.CameraFacing.BACK);

                else if (context instanceof BaseActivityNew)
                    ((BaseActivityNew) context).takePicture(thisPopupCallback, typePhoto, Constants.CameraFacing.BACK);

            }

            @Override
            public void onLoadGallery(int typePhoto) {

                if (context instanceof MainActivity)
                    ((MainActivity) context).openGallery(thisPopupCallback, typePhoto);

                else if (context instanceof BaseActivityNew)
                    ((BaseActivityNew) context).openGallery(thisPopupCallback, typePhoto);

            }
        });
    }
}
