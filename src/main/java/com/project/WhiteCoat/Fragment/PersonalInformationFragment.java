/*
 * Shows and edits the profile held by MasterDataUtils: names, identity number, gender, date of
 * birth, two phones with country codes, addresses, emergency contact, email, country of residence,
 * language and identity photos. onCreateView inflates the layout once and caches it, then runs
 * DataFromPreviousPage, initUI and fillData in that order, because fillData needs the profile and
 * the language list that the first two set up. Saving goes through saveProfile's checks, builds a
 * JSON body in getInputData and sends it with NetworkService; the reply's error code picks between
 * a success dialog and the OTP screen. Dialog, camera, gallery and country-picker results return
 * through callBackPopup, callbackJson and the EventBus subscriber, which update shared fields such
 * as countryId, phoneCountryId and the date fields that the save path later reads.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CountryPickerActivity;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.Dialog.DialogInvitationSent;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Dialog.DialogUploadPhoto;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.FamilyRelationship;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.model.LanguageModel;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * The fragment assigns itself as both its JsonCallback and its PopupCallback in onCreateView.
 * Replies from ConnectionAsyncTask requests arrive in callbackJson and results from dialogs arrive
 * in callBackPopup, each keyed by the id passed when the request or dialog was created. Ids not
 * handled here fall through to BaseFragment.
 */
public class PersonalInformationFragment extends BaseFragment {
    /**
     * Set from getActivity() in onCreateView. It is used for resources and dialogs, and in the
     * instanceof checks that decide whether MainActivity or BaseActivityNew handles the camera and
     * the gallery.
     */
    private Context context;
    /**
     * Holds the last profile-update task created through the legacy async path. In the code shown,
     * profile saves go through processUpdateProfile and NetworkService instead.
     */
    private ConnectionAsyncTask updateProfileAsyncTask;
    /**
     * Holds the invite request built by runnableInviteChild. processInviteChild cancels it before
     * starting another, so a repeated tap does not leave two invites running from here.
     */
    private ConnectionAsyncTask inviteChildAsyncTask;
    /**
     * Holds the photo upload built by runnableUpdatePhoto. processUpdateProfilePhoto cancels it
     * before a new upload is posted.
     */
    private ConnectionAsyncTask updatePhotoAsyncTask;
    @BindView(R.id.imgPhoto)
    protected ImageView imgPhoto;
    @BindView(R.id.imgPhotoBackground)
    protected ImageView imgPhotoBackground;
    @BindView(R.id.imgPhotolayer)
    protected ImageView imgPhotolayer;
    @BindView(R.id.imgPhotoLayout)
    protected RelativeLayout imgPhotoLayout;

    @BindView(R.id.lblEdit)
    protected TextView lblEdit;
    @BindView(R.id.iconCamera)
    protected ImageView iconCamera;
    @BindView(R.id.lblTextTurn18)
    protected TextView lblTextTurn18;
    @BindView(R.id.lblInvitetoWhiteCoat)
    protected TextView lblInvitetoWhiteCoat;
    @BindView(R.id.lblInviteLater)
    protected TextView lblInviteLater;
    /**
     * Holds the email address used to invite a child, not the patient's own email, which is
     * txtPatientEmail. Its hint doubles as the error message when invite validation fails.
     */
    @BindView(R.id.txtEmail)
    protected CustomEditView txtInvitationEmail;
    @BindView(R.id.txtFirstName)
    protected CustomEditView txtFirstName;
    @BindView(R.id.txtLastName)
    protected CustomEditView txtLastName;
    /**
     * Picks the country of residence. Its item index is used as an index into the master country
     * list, so both lists must keep the same order.
     */
    @BindView(R.id.country_picker)
    protected DropdownInputView countryPicker;
    /**
     * Lists the entries of languageModels. Its items are replaced whenever the residence country
     * changes.
     */
    @BindView(R.id.language_picker)
    protected DropdownInputView languagePicker;

    /**
     * Holds the identity number. initUI adds an AllCaps filter, so letters are stored and sent in
     * upper case.
     */
    @BindView(R.id.txtNRIC)
    protected CustomEditView txtNRIC;
    @BindView(R.id.coverNRICLayout)
    protected RelativeLayout coverNRICLayout;
    @BindView(R.id.imgCountryFlag)
    protected ImageView imgCountryFlag;
    @BindView(R.id.lblAlready18)
    protected TextView lblAlready18;
    @BindView(R.id.closeAdult18Layout)
    protected RelativeLayout closeAdult18Layout;
    /**
     * Panel offering to invite a child who has turned 18. Its visibility decides which title-bar
     * layout refreshTitlebar shows, so every place that hides it also calls refreshTitlebar.
     */
    @BindView(R.id.already18InfoLayout)
    protected RelativeLayout already18InfoLayout;
    @BindView(R.id.txtPhone)
    protected CustomEditView txtPhone;
    @BindView(R.id.txtPatientEmail)
    protected CustomEditView txtPatientEmail;
    @BindView(R.id.lblHomeAddress)
    protected TextView lblHomeAddress;
    @BindView(R.id.homeAddressLayout)
    protected RelativeLayout homeAddressLayout;
    @BindView(R.id.lblOfficeAddress)
    protected TextView lblOfficeAddress;
    @BindView(R.id.officeAddressLayout)
    protected RelativeLayout officeAddressLayout;
    @BindView(R.id.lblDOB)
    protected TextView lblDOB;
    @BindView(R.id.imgDOB)
    protected ImageView imgDOB;
    @BindView(R.id.lblTextDOB)
    protected TextView lblTextDOB;

    @BindView(R.id.dobwholeLayout)
    protected RelativeLayout dobwholeLayout;
    @BindView(R.id.lblCountryCode)
    protected TextView lblCountryCode;
    @BindView(R.id.txtEmergencyFirstName)
    protected CustomEditView txtEmergencyFirstName;
    @BindView(R.id.txtEmergencyLastName)
    protected CustomEditView txtEmergencyLastName;
    @BindView(R.id.imgECountryFlag)
    protected ImageView imgECountryFlag;
    @BindView(R.id.lblECountryCode)
    protected TextView lblECountryCode;
    @BindView(R.id.txtEmergencyPhone)
    protected CustomEditView txtEmergencyPhone;
    /**
     * Tapping this opens CountryPickerActivity for the main phone's country code.
     */
    @BindView(R.id.phoneLayout)
    protected ViewGroup phoneLayout;
    /**
     * Same as phoneLayout, but for the emergency contact phone. A separate request code keeps the
     * two results apart.
     */
    @BindView(R.id.phoneELayout)
    protected ViewGroup phoneELayout;

    @BindView(R.id.emergencyContactRelationshipLayout)
    protected RelativeLayout emergencyContactRelationshipLayout;
    @BindView(R.id.dobLayout)
    protected RelativeLayout dobLayout;
    @BindView(R.id.lblSave)
    protected TextView lblSave;
    @BindView(R.id.lblChooseFemale)
    protected TextView lblChooseFemale;
    @BindView(R.id.lblChooseMale)
    protected TextView lblChooseMale;
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;

    @BindView(R.id.rl_phone_number)
    protected RelativeLayout rlPhoneNumber;


    /**
     * Dropdown of emergency-contact relationships. Its selected index maps back into the master
     * familyRelationships list in getInputData.
     */
    @BindView(R.id.dependant_relationshipView)
    DropdownInputView relationshipView;
    /**
     * Collects the identity-document photos. It validates them in saveProfile and supplies the
     * photo fields for the save request.
     */
    @BindView(R.id.identificationView)
    IdentificationView identificationView;

    /**
     * Created in onCreateView, which Android calls on the UI thread, so runnables posted here run
     * on the UI thread. It queues the upload and invite runnables and the delayed jump to the
     * settings screen.
     */
    private Handler handler;
    /**
     * Kept so that a tap while the photo dialog is already showing does not open a second one.
     */
    private DialogUploadPhoto uploadPhotoDialog;
    /**
     * The profile being edited. fillData does nothing while it is null. Successful server replies
     * replace it, and several popup results replace it too.
     */
    private ProfileInfo2 profileInfo;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * URI of the last chosen profile photo. runnableUpdatePhoto reads it to build the Base64
     * upload.
     */
    private Uri bitmapPhotoUri;
    /**
     * Value of the LAYER_NAME argument. It becomes the layer that the OTP screen is pushed onto,
     * and it is passed to that screen as well.
     */
    private String layerId;
    /**
     * Source of child_id for the invite request, and the profile passed to DialogInvitationSent
     * when an invite succeeds.
     */
    ProfileInfo2 childTurn18ProfileInfo;
    /**
     * Last home address chosen in the address popup. Only its text is shown and sent, through
     * lblHomeAddress.
     */
    private AddressInfo homeAddressInfo;
    private AddressInfo officeAddressInfo;
    DialogInvitationSent dialogInvitationSent;
    /**
     * Cached root view. Keeping it means a second onCreateView call, for example after returning
     * from a pushed fragment, restores the form with the user's edits instead of building it
     * again.
     */
    private View thisView;
    @BindView(R.id.tv_region_information)
    protected TextView tvRegionInformation;



    /**
     * The chosen date of birth as year, zero-based Calendar month and day of month. It starts at
     * today, is replaced by the stored birth date in fillData and by the picker, and is read by
     * getDOBData and by the picker's default date.
     */
    private int month;
    private int year;
    private int date;

    /**
     * Id of the country of residence, with -1 meaning not set. getInputData leaves
     * country_of_residence out while it is -1.
     */
    private int countryId = -1;
    /**
     * Name of the chosen residence country. onResume writes it back into countryPicker.
     */
    private String countryNameTemp;
    /**
     * Id of the main phone's country, with -1 meaning not found. While it is -1, phone_country_id
     * is left out of the request.
     */
    private int phoneCountryId = -1;
    private int emergencyPhoneCountryId = -1;
    /**
     * The phone number as loaded from the profile. onClick compares it with the typed phone to see
     * whether the number stayed the same while the country changed.
     */
    private String phoneNumber = "";
    /**
     * Position of the chosen language in languageModels. It is reset to 0 when a country change
     * makes the list too short for it.
     */
    private int languageCodeIndex = 0;

    /**
     * Gender code: 2 is male and 1 is female, as fillData, setTypeGender and getInputData use it.
     * Male is the default.
     */
    private int typeGender = 2;
    private List<LanguageModel> languageModels;
    private String languageCode;
    /**
     * Created in onViewCreated and unsubscribed in onDestroyView, so a profile update still
     * running is cancelled when the view goes away.
     */
    private CompositeSubscription subscription;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registers for SelectedCountryEvent and starts a new subscription set each time a view is
        // created. onDestroyView undoes both, which keeps registration and unsubscription paired
        // across view re-creation.
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        subscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, so no country event touches a torn-down view.
        // Unsubscribing cancels any profile update in flight; its doOnUnsubscribe then posts
        // LoadingEvent(false), which hides the loading indicator.
        EventBus.getDefault().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These assignments run on every call, so context, handler and the callbacks always refer
        // to the current activity. The heavy setup below runs only once.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // Only the first call inflates and binds. The date fields start at today so the picker has
        // a default even when the profile has no birth date, and they are set before fillData,
        // which may overwrite them.
        if (this.thisView == null) {
            // Inflated with a null parent, so the view can be cached and attached later to
            // whatever container asks for it.
            thisView = inflater.inflate(R.layout.personal_information, null);
            ButterKnife.bind(this, thisView);
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            date = cal.get(Calendar.DATE);
            DataFromPreviousPage();
            initUI();
            fillData();
            callingGoogleAnalytic("Personal Information");
        } else {
            // A view can have only one parent. The cached view is detached from the old container
            // before it is returned and added to the new one.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // The root must be focusable and focused, or the key listener below never receives the
        // back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one back press calls onBackPressed once rather than
                // on both down and up. The back release is consumed; every other key returns false
                // and keeps its normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        return thisView;

    }

    /**
     * Highlights the selected gender label from typeGender. The value 2 marks male, and any other
     * value marks female.
     */
    public void setTypeGender() {
        if (typeGender == 2) {
            lblChooseMale.setTextColor(context.getResources().getColor(R.color.red1));
            lblChooseMale.setBackgroundResource(R.drawable.rounded_corner_red);
            lblChooseFemale.setBackground(null);
            lblChooseFemale.setTextColor(context.getResources().getColor(R.color.gray1));
        } else {
            lblChooseMale.setTextColor(context.getResources().getColor(R.color.gray1));
            lblChooseFemale.setTextColor(context.getResources().getColor(R.color.red1));
            lblChooseMale.setBackground(null);
            lblChooseFemale.setBackgroundResource(R.drawable.rounded_corner_red);
        }
    }

    /**
     * Copies profileInfo into the widgets. It is called after creation and again when a popup
     * delivers a new profile. setUIOption and onSetupUI run first, because the relationship list
     * must be loaded before its default item is chosen.
     */
    public void fillData() {

        if (profileInfo == null) {
            return;
        }
        setUIOption();
        onSetupUI();
        txtFirstName.setText(profileInfo.getFirstName());
        txtLastName.setText(profileInfo.getLastName());
        txtNRIC.setText(profileInfo.getNricFin());
        // Any gender other than MALE, compared case-insensitively, is shown as female. For
        // example, "male" gives 2 and "Female" gives 1.
        if (profileInfo.getGender().toUpperCase().equals("MALE")) {
            typeGender = 2;
            setTypeGender();
        } else {
            typeGender = 1;
            setTypeGender();
        }

        // Snapshot of the loaded phone number. The save click compares it with the typed phone to
        // decide whether to warn about changing the country without changing the phone.
        phoneNumber = profileInfo.getPhone();

        txtPhone.setText(profileInfo.getPhone());
        lblHomeAddress.setText(profileInfo.getHomeAddress());
        lblOfficeAddress.setText(profileInfo.getOfficeAddress());
        txtEmergencyFirstName.setText(profileInfo.getEmergencyFirstName());
        txtEmergencyLastName.setText(profileInfo.getEmergencyLastName());
        txtEmergencyPhone.setText(profileInfo.getEmergencyPhone());

        // Clears the error mark on the birth-date label once it has text again.
        lblDOB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lblDOB.getText().toString().length() > 0) {
                    lblDOB.setError(null);
                }
            }
        });

        // An empty birth date leaves the label blank and keeps the previous date fields.
        // saveProfile then reports the field as required, because it checks the label and not the
        // fields.
        if (!TextUtils.isEmpty(profileInfo.getDateOfBirth())) {

            Calendar dobDate = Utility.getDOBDate(profileInfo.getDateOfBirth());

            // Loading the stored date into the fields makes the picker open on it. It also means
            // getDOBData sends the same date back if the user never changes it.
            year = dobDate.get(Calendar.YEAR);
            month = dobDate.get(Calendar.MONTH);
            date = dobDate.get(Calendar.DATE);
            lblDOB.setText(Utility.getDateString("dd MMM yyyy", dobDate));
        } else {
            lblDOB.setText("");
        }
        if (!profileInfo.getProfilePhoto().equals("")) {
            // The photo URL requires the user's credential, so Glide loads it through a GlideUrl
            // that adds the Authorization header, instead of loading the bare URL string.
            GlideUrl glideUrl = new GlideUrl(profileInfo.getProfilePhoto(), new LazyHeaders.Builder()
                    .addHeader("Authorization", Utility.getUserCredential(context))
                    .build());
            Glide.with(context).load(glideUrl).into(this.imgPhoto);
            // After two seconds the edit overlay, camera icon and Edit label appear on top of the
            // loaded photo.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    imgPhotolayer.setVisibility(View.VISIBLE);
                    iconCamera.setVisibility(View.VISIBLE);
                    lblEdit.setVisibility(View.VISIBLE);
                }
            }, 2000);

            this.imgPhotoBackground.setVisibility(View.GONE);
            this.imgPhotolayer.setVisibility(View.VISIBLE);
        } else {
            this.imgPhotoBackground.setVisibility(View.VISIBLE);
            this.imgPhotolayer.setVisibility(View.VISIBLE);
        }
        // One pass over the master countries matches the phone, emergency phone and residence ids,
        // and stops once all three are set. For example, if the residence country is at index 3
        // and both phone countries are at index 0, the loop ends at i = 3.
        final List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            if (country.id == profileInfo.getPhoneCountryId()) {
                phoneCountryId = profileInfo.getPhoneCountryId();
                updatePhoneCountryInfo(country, this.imgCountryFlag, lblCountryCode);
            }
            if (country.id == profileInfo.getEmergencyPhoneCountryId()) {
                emergencyPhoneCountryId = profileInfo.getEmergencyPhoneCountryId();
                updatePhoneCountryInfo(country, this.imgECountryFlag, lblECountryCode);
            }

            if (country.id == profileInfo.getCountryId()) {
                countryId = profileInfo.getCountryId();
                // The index found here is also the index countryPicker uses, because both come
                // from the same master-data order.
                countryPicker.selectItemAtIndex(i);
                countryNameTemp = country.name;
            }

            if (phoneCountryId != -1 && emergencyPhoneCountryId != -1 && countryId != -1) {
                break;
            }
        }

        // Just in case we can not get phone country id from profile
        if (phoneCountryId == -1) {
            // Only the flag and dial code of the first country are shown. phoneCountryId stays -1,
            // so the request still leaves phone_country_id out.
            updatePhoneCountryInfo(countries.get(0), this.imgCountryFlag, lblCountryCode);
        }

        if (emergencyPhoneCountryId == -1) {
            updatePhoneCountryInfo(countries.get(0), this.imgECountryFlag, lblECountryCode);
        }

        txtPatientEmail.setText(profileInfo.getEmail());
        // The raw code is kept even when it is not in the current list. A result of -1 from
        // getLangByCode leaves the picker and languageCodeIndex as they were.
        languageCode = profileInfo.getLanguageCode();
        final int langById = LanguageModel.getLangByCode(languageModels, profileInfo.getLanguageCode());
        if (langById != -1) {
            languageCodeIndex = langById;
            languagePicker.selectItemAtIndex(langById);
        }
    }

    /**
     * Builds the relationship labels in master-data order, so an index selected in
     * relationshipView points at the same entry in familyRelationships when getInputData reads it.
     * It then preselects the relationship stored in the profile.
     */
    private void onSetupUI() {
        countryPicker.updateIconColor(true);
        languagePicker.updateIconColor(true);

        final List<FamilyRelationship> relationships = SharePreferenceData.getMasterData(getContext()).familyRelationships;
        List<String> relationshipText = new ArrayList<>();
        for (FamilyRelationship relationship : relationships) {
            relationshipText.add(relationship.value);
        }
        relationshipView.setData(relationshipText, 5, false);
        relationshipView.updateIconColor(true);
        relationshipView.setItemDefault(profileInfo.getEmergencyRelationship());
    }

    /**
     * Reads the layer name from the arguments when there are any. The profile itself always comes
     * from the MasterDataUtils singleton, not from the arguments.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
        profileInfo = MasterDataUtils.getInstance().getProfileInfo();
    }

    /**
     * Wires the widgets once, right after binding. The fragment is the click listener for every
     * view registered here, so all taps reach onClick.
     */
    public void initUI() {
        // language
        languageModels = LanguageModel.getLanguages(context, MasterDataUtils.getInstance().isIndonesianUser());

        txtEmergencyFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtEmergencyLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtNRIC.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.coverNRICLayout.setOnClickListener(this);
        this.lblSave.setOnClickListener(this);
        this.lblInvitetoWhiteCoat.setOnClickListener(this);
        this.lblInviteLater.setOnClickListener(this);
        this.closeAdult18Layout.setOnClickListener(this);
        this.imgPhotoLayout.setOnClickListener(this);
        this.already18InfoLayout.setOnClickListener(this);
        this.imgPhoto.setOnClickListener(this);
        this.homeAddressLayout.setOnClickListener(this);
        this.officeAddressLayout.setOnClickListener(this);
        setTextChanged();
        dobwholeLayout.setOnClickListener(this);
        lblChooseMale.setOnClickListener(this);
        lblChooseFemale.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        phoneELayout.setOnClickListener(this);

        // The country dropdown is set up only when there are country names. Without them,
        // countryId keeps the value loaded from the profile.
        final List<String> countryNames = SharePreferenceData.getCountryNames(getContext());
        if (countryNames != null && countryNames.size() > 0) {
            countryPicker.setData(countryNames, 5, false);
            countryPicker.setDropdownInputListener((text, index) -> {
                // The dropdown index is used directly on getSettingInfo().countries, so that list
                // must have the same order as the names from SharePreferenceData.
                final Country country = getSettingInfo().countries.get(index);
                countryId = country.id;
                countryNameTemp = country.name;
                // Changing the country rebuilds the language list with a flag that is true only
                // when the new country id equals 106. The stored index is kept if it still fits.
                // For example, index 2 in a new list of two entries is reset to 0.
                languageModels = LanguageModel.getLanguages(getActivity(), countryId == 106);
                if (languageCodeIndex >= languageModels.size()) {
                    languageCodeIndex = 0;
                }
                // The picker is rebuilt with defaultItem true only when the index is 0. Then
                // languageCode and the visible text are set from the entry at that index.
                updateLanguagePickerUI(languageCodeIndex == 0);
                languageCode = languageModels.get(languageCodeIndex).getCode();
                languagePicker.setTextOnly(languageModels.get(languageCodeIndex).getLanguage());
            });
        }
        // Gives the language picker its first items without a default selection. The listener
        // keeps languageCode and languageCodeIndex in step with the user's choice.
        updateLanguagePickerUI(false);
        languagePicker.setDropdownInputListener((text, index) -> {
            languageCode = languageModels.get(index).getCode();
            languageCodeIndex = index;
        });
    }

    private void updateLanguagePickerUI(boolean defaultItem) {
        languagePicker.setData(LanguageModel.getLanguageString(languageModels), languageModels.size(), defaultItem);
    }

    /**
     * Each watcher undoes the red "required" or "invalid" hint set during validation once the
     * field has text again. The neutral grey placeholder then shows if the user clears the field
     * later. Every watcher follows the same pattern, with a different placeholder.
     */
    public void setTextChanged() {
        txtInvitationEmail.setHint("Child's email address");
        this.txtInvitationEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtInvitationEmail.getText().toString().length() > 0) {
                    txtInvitationEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtInvitationEmail.setHint("Child's email address");
                }
            }
        });

        this.txtNRIC.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtNRIC.getText().toString().length() > 0) {
                    txtNRIC.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtNRIC.setHint("S1234567D");
                }
            }
        });

        this.txtPhone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtPhone.getText().toString().length() > 0) {
                    txtPhone.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtPhone.setHint("91234567");
                }
            }
        });

        this.txtEmergencyPhone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtEmergencyPhone.getText().toString().length() > 0) {
                    txtEmergencyPhone.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmergencyPhone.setHint("91234567");
                }
            }
        });

        this.txtEmergencyFirstName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtEmergencyFirstName.getText().toString().length() > 0) {
                    txtEmergencyFirstName.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmergencyFirstName.setHint("John");
                }
            }
        });
        this.txtEmergencyLastName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtEmergencyLastName.getText().toString().length() > 0) {
                    txtEmergencyLastName.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmergencyLastName.setHint("Doe");
                }
            }
        });

        this.txtFirstName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtFirstName.getText().toString().length() > 0) {
                    txtFirstName.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtFirstName.setHint("John");
                }
            }
        });

        this.txtLastName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (txtLastName.getText().toString().length() > 0) {
                    txtLastName.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtLastName.setHint("Doe");
                }
            }
        });

    }

    /**
     * Opens the OTP screen. It passes the current form as PROFILE_JSON, the profile object, the
     * typed phone and UPDATE_PHONE set to true. The fragment is pushed onto the layer taken from
     * the arguments.
     */
    private void verifiedNo() {
        JSONObject param = getInputData();
        final Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putSerializable("PROFILE", profileInfo);
        bundle.putString("PROFILE_JSON", param.toString());
        bundle.putString("PHONE", txtPhone.getText().toString());
        bundle.putBoolean("UPDATE_PHONE", true);
        final OTPFragment fragment = new OTPFragment();
        fragment.setArguments(bundle);
        pushFragment(layerId, fragment, layerId + " OTP Verification", 0, true, false);
    }

    @Override
    public void callBackPopup(Object output, int popupId, int subId, Object input) {
        if (popupId == APIConstants.POPUP_REGISTERED_CHILD) {
            this.profileInfo = (ProfileInfo2) output;
            fillData();
        } else if (popupId == APIConstants.POPUP_UPDATE) {
            // Runs after the profile-updated dialog is closed. If setApplicationLocale returns
            // true for the saved language code, the main activity is restarted; otherwise this
            // screen is closed with popupFragment.
            if (Utility.setApplicationLocale(getActivity(), profileInfo.getLanguageCode())) {
                Navigator.restartMainActivity(getActivity(), getContext());
            } else {
                popupFragment();
            }
        } else if (popupId == APIConstants.POPUP_HOME_ADDRESS) {
            // A null address result keeps the label as it was. Otherwise the label shows the floor
            // number, a space and the address, and that text is what getInputData sends.
            this.homeAddressInfo = (AddressInfo) output;
            if (this.homeAddressInfo != null) {
                this.lblHomeAddress.setText(this.homeAddressInfo.getFloorNumber() + " " + this.homeAddressInfo.getAddress());
            }
        } else if (popupId == APIConstants.POPUP_OFFICE_ADDRESS) {
            this.officeAddressInfo = (AddressInfo) output;
            if (this.officeAddressInfo != null) {
                this.lblOfficeAddress.setText(this.officeAddressInfo.getFloorNumber() + " " + this.officeAddressInfo.getAddress());
            }
        } else if (popupId == APIConstants.POPUP_PHOTO) {
            // Choice made in the upload dialog. subId 2 opens the back camera, 7 opens the front
            // camera, and anything else opens the gallery. input is the request code, which comes
            // back with the picture.
            if (subId == 2) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(popupCallback, (Integer) input, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(popupCallback, (Integer) input, Constants.CameraFacing.BACK);
                }
            } else if (subId == 7) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(popupCallback, (Integer) input, Constants.CameraFacing.FRONT);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(popupCallback, (Integer) input, Constants.CameraFacing.FRONT);
                }
            } else {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(popupCallback, (Integer) input);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(popupCallback, (Integer) input);
                }
            }
        } else if (popupId == APIConstants.POPUP_SET_PHOTO1) {
            if (output != null) {
                Uri resultUri2 = (Uri) output;
                // A picture result with subId 1000 or 2000 goes to the front of the identity
                // document, and 1001 or 2001 to the back. Any other subId is the profile photo,
                // which is shown at once and uploaded only when a connection is available.
                if (subId == 2000 || subId == 1000) {
                    identificationView.onSetFront(resultUri2);
                } else if (subId == 2001 || subId == 1001) {
                    identificationView.onSetBack(resultUri2);
                } else {
                    this.bitmapPhotoUri = resultUri2;
                    imgPhoto.setImageBitmap(Utility.getBitmap(context, bitmapPhotoUri));
                    if (Utility.isConnectionAvailable(context)) {
                        processUpdateProfilePhoto();
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }
        } else if (popupId == 2000 || popupId == 1000) {
            if (output != null) {
                Uri resultUri2 = (Uri) output;
                identificationView.onSetFront(resultUri2);
            }
        } else if (popupId == 2001 || popupId == 1001) {
            if (output != null) {
                Uri resultUri2 = (Uri) output;
                identificationView.onSetBack(resultUri2);
            }
        } else if (popupId == APIConstants.POPUP_SUCCESS_INVITE_CHILD) {
            // A successful invite hides the invite panel, refreshes the title bar to match, and
            // clears the email so it is not sent again.
            this.already18InfoLayout.setVisibility(View.GONE);
            refreshTitlebar();
            txtInvitationEmail.setText("");
        } else if (popupId == APIConstants.POPUP_UPDATED_CHILD) {
            this.profileInfo = (ProfileInfo2) output;
            fillData();
        } else if (popupId == APIConstants.POPUP_VERIFIED_NO) {
            // Nothing to do for the verified number popup
        } else {
            super.callBackPopup(output, popupId, subId, input);
        }
    }


    /**
     * Cancels any earlier upload task and removes a queued runnable before posting, so quick
     * repeated picks lead to one upload of the latest photo.
     */
    public void processUpdateProfilePhoto() {
        if (this.updatePhotoAsyncTask != null) {
            this.updatePhotoAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableUpdatePhoto);
        handler.post(runnableUpdatePhoto);
    }

    @Override
    public void jsonError(String error, int id) {
        super.jsonError(error, id);
    }

    public void processInviteChild() {
        if (this.inviteChildAsyncTask != null) {
            this.inviteChildAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableInviteChild);
        handler.post(runnableInviteChild);
    }

    /**
     * Encodes the photo at bitmapPhotoUri as Base64 under "photo". If put fails, the empty object
     * is still passed on. The ID_UPDATE_PROFILE_PHOTO id routes the reply to the photo branch of
     * callbackJson.
     */
    Runnable runnableUpdatePhoto = new Runnable() {
        public void run() {
            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("photo", Utility.getBase64(Utility.getBitmap(context, bitmapPhotoUri)));
            } catch (JSONException e) {

            }

            updatePhotoAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_PROFILE_PHOTO, param
                    , jsonCallback, APIConstants.ID_UPDATE_PROFILE_PHOTO, true, 2);
        }
    };

    /**
     * Sends the child's id and the typed invitation email. The ID_INVITE_CHILD id routes the reply
     * to the invite branch of callbackJson.
     */
    Runnable runnableInviteChild = new Runnable() {
        public void run() {
            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("child_id", childTurn18ProfileInfo.getId());
                param.put("email", txtInvitationEmail.getText().toString());
            } catch (JSONException e) {

            }

            inviteChildAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_INVITE_CHILD, param
                    , jsonCallback, APIConstants.ID_INVITE_CHILD, true, 2);
        }
    };

    /**
     * Set by saveProfile when the identity number or the phone is missing, so a failed save
     * scrolls up to those fields. It is reset after every failed save.
     */
    boolean goScrollViewup = false;

    /**
     * Chooses an action by comparing the clicked view's id with each bound view. Unknown views go
     * to BaseFragment.
     */
    @Override
    public void onClick(View view) {
        int errorFlag;
        if (this.imgPhoto.getId() == view.getId()) {
            // Without camera and storage permissions this only requests them, and the user must
            // tap again after granting. With them, it logs the analytics event and opens the
            // upload dialog unless one is already showing.
            if (!checkPermission()) {
                requestPermission();
            } else {
                if (uploadPhotoDialog == null || !uploadPhotoDialog.isShowing()) {
                    TrackingService.logAnalytics("054", new EventProperty()
                            .put("Uploaded Profile Photo", true));
                    uploadPhotoDialog = new DialogUploadPhoto(context, popupCallback, APIConstants.POPUP_PHOTO, 7);
                    uploadPhotoDialog.show();
                }
            }
        } else if (this.imgPhotoLayout.getId() == view.getId()) {
            // The photo area opens the same upload dialog directly, using the same guard against a
            // dialog that is already showing.
            if (uploadPhotoDialog == null || !uploadPhotoDialog.isShowing()) {
                uploadPhotoDialog = new DialogUploadPhoto(context, popupCallback, APIConstants.POPUP_PHOTO, 7);
                uploadPhotoDialog.show();
            }
        } else if (this.lblInvitetoWhiteCoat.getId() == view.getId()) {
            goScrollViewup = false;
            errorFlag = 0;
            // An empty email and an invalid email both shake the field and show the problem in its
            // red hint. The invite is sent only when neither check fails and a connection is
            // available.
            if (txtInvitationEmail.getText().toString().equals("")) {
                errorFlag = 1;
                txtInvitationEmail.startAnimation(getAniShake());
                txtInvitationEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtInvitationEmail.setHint(context.getResources().getString(R.string.required));
                txtInvitationEmail.requestFocus();
            } else if (!Utility.isValidEmail(txtInvitationEmail.getText().toString())) {
                errorFlag = 1;
                txtInvitationEmail.startAnimation(getAniShake());
                txtInvitationEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtInvitationEmail.setHint(context.getResources().getString(R.string.invalid_email));
                txtInvitationEmail.requestFocus();
            }


            if (errorFlag == 0) {
                if (Utility.isConnectionAvailable(context)) {
                    processInviteChild();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } else if (this.lblInviteLater.getId() == view.getId()) {
            // Invite later and the close button both only hide the panel and restore the normal
            // title bar; nothing is sent.
            this.already18InfoLayout.setVisibility(View.GONE);
            refreshTitlebar();
        } else if (this.closeAdult18Layout.getId() == view.getId()) {
            this.already18InfoLayout.setVisibility(View.GONE);
            refreshTitlebar();
        } else if (this.lblSave.getId() == view.getId()) {
            // Asks for confirmation only when the residence country differs from the saved one but
            // the phone number was not edited. Update later saves anyway; Update now returns the
            // user to the phone field.
            if (countryId != profileInfo.getCountryId()
                    && phoneNumber.equals(txtPhone.getText().toString())) {
                final DialogOKCancel2.DialogBuilder dialogBuilder = new DialogOKCancel2.DialogBuilder(getActivity());
                dialogBuilder.setTitle(getString(R.string.personal_info));
                dialogBuilder.setContent(getString(R.string.we_noticed_that_you_));
                dialogBuilder.setLeftButton(getString(R.string.update_later));
                dialogBuilder.setRightButton(getString(R.string.update_now));
                dialogBuilder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onLeftClick() {
                        saveProfile();
                    }

                    @Override
                    public void onRightClick() {
                        // Posted to the phone row so it runs after the dialog has closed and
                        // layout is done. The scroll target is the absolute value of the row's
                        // screen y minus its height, plus 1000. For example, y 1500 and height 120
                        // give 2380; ScrollView clamps any value past its end.
                        rlPhoneNumber.post(() -> {
                            txtPhone.requestFocus();
                            txtPhone.setSelection(txtPhone.getText().length());
                            int[] location = new int[2];
                            rlPhoneNumber.getLocationOnScreen(location);
                            int top = location[1];
                            top = top - rlPhoneNumber.getHeight();
                            scrollView.scrollTo(0, Math.abs(top) + 1000);
                        });

                    }
                });
                dialogBuilder.show();
            } else saveProfile();
        } else if (this.phoneLayout.getId() == view.getId()) {
            // The picker is started from the activity, so its result reaches the activity and not
            // this fragment. The choice comes back to onSelectedCountryEvent keyed by the same
            // request code.
            Intent countryPickerIntent = new Intent(getContext(), CountryPickerActivity.class);
            getActivity().startActivityForResult(countryPickerIntent, MainActivity.SELECT_COUNTRY_REQUEST_CODE);
        } else if (this.phoneELayout.getId() == view.getId()) {
            Intent countryPickerIntent = new Intent(getContext(), CountryPickerActivity.class);
            getActivity().startActivityForResult(countryPickerIntent, MainActivity.SELECT_COUNTRY_EMERGENCY_REQUEST_CODE);

        } else if (dobLayout.getId() == view.getId() || dobwholeLayout.getId() == view.getId()
                || imgDOB.getId() == view.getId() || lblTextDOB.getId() == view.getId()
                || lblDOB.getId() == view.getId()) {

            showCalendar();


        } else if (lblChooseFemale.getId() == view.getId()) {
            // Only the highlight changes here. The choice reaches the server when getInputData
            // reads typeGender.
            typeGender = 1;
            setTypeGender();
        } else if (lblChooseMale.getId() == view.getId()) {
            typeGender = 2;
            setTypeGender();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Checks every field before stopping, so all the bad fields shake at once. The last
     * requestFocus call decides where the cursor ends up. The update is sent only when errorFlag
     * is still 0 and a connection is available.
     */
    final void saveProfile() {
        int errorFlag = 0;
        TrackingService.logAnalytics("047",
                new EventProperty().put("Save", true));
        if (txtNRIC.getText().toString().equals("")) {
            errorFlag = 1;
            txtNRIC.startAnimation(getAniShake());
            txtNRIC.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtNRIC.setHint(context.getResources().getString(R.string.required));
            txtNRIC.requestFocus();
            goScrollViewup = true;
        }

        if (this.lblDOB.getText().toString().equals("")) {
            errorFlag = 1;
            this.lblDOB.startAnimation(getAniShake());
            this.lblDOB.setHintTextColor(context.getResources().getColor(R.color.red_color));
            this.lblDOB.setHint(context.getResources().getString(R.string.required));
            this.lblDOB.requestFocus();
        }

        if (this.txtPhone.getText().toString().equals("")) {
            errorFlag = 1;
            this.txtPhone.startAnimation(getAniShake());
            this.txtPhone.setHintTextColor(context.getResources().getColor(R.color.red_color));
            this.txtPhone.setHint(context.getResources().getString(R.string.required));
            this.txtPhone.requestFocus();
            goScrollViewup = true;
        }

        String firstName = txtEmergencyFirstName.getText().toString().trim();
        String lastName = txtEmergencyLastName.getText().toString().trim();
        String phoneNumber = txtEmergencyPhone.getText().toString().trim();
        // The relationship check reads the dropdown's text, while getInputData sends the
        // relationship by selected index.
        String relationship = relationshipView.getEdittext().getText().toString();

        // The emergency contact is all or nothing. If any of the four parts has text, all four are
        // required. For example, with only the phone filled in, the first name, last name and
        // relationship are flagged.
        if (!firstName.equals("") || !lastName.equals("") || !phoneNumber.equals("") || !relationship.equals("")) {
            if (firstName.equals("")) {
                errorFlag = 1;
                txtEmergencyFirstName.startAnimation(getAniShake());
                txtEmergencyFirstName.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmergencyFirstName.setHint(context.getResources().getString(R.string.required));
                txtEmergencyFirstName.requestFocus();
            }

            if (lastName.equals("")) {
                errorFlag = 1;
                txtEmergencyLastName.startAnimation(getAniShake());
                txtEmergencyLastName.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmergencyLastName.setHint(context.getResources().getString(R.string.required));
                txtEmergencyLastName.requestFocus();
            }

            if (phoneNumber.equals("")) {
                errorFlag = 1;
                txtEmergencyPhone.startAnimation(getAniShake());
                txtEmergencyPhone.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmergencyPhone.setHint(context.getResources().getString(R.string.required));
                txtEmergencyPhone.requestFocus();
            }
            if (relationship.equals("")) {
                errorFlag = 1;
                AutoCompleteTextView editText = relationshipView.getEdittext();
                editText.startAnimation(getAniShake());
                editText.setHintTextColor(context.getResources().getColor(R.color.red_color));
                editText.setHint(context.getResources().getString(R.string.required));
                editText.requestFocus();
            }
        }

        // A non-empty message from isValidPhoto means a required identity photo is missing. It is
        // shown as a dialog instead of a field hint.
        final String isValidPhoto = identificationView.isValidPhoto(context);
        if (Utility.isNotEmpty(isValidPhoto)) {
            showMessage(context.getString(R.string.please_add_image), isValidPhoto);
            errorFlag = 1;
        }

        // The email is checked only when everything else has passed, so its error mark appears on
        // its own.
        if (errorFlag == 0) {
            errorFlag = validatePatientEmail() ? 1 : 0;
        }

        if (errorFlag == 1) {
            if (goScrollViewup) {
                // Jumps to a fixed scroll position when the identity-number or phone check failed.
                // The flag is then reset, so the next failed save scrolls only if it sets the flag
                // again.
                scrollView.scrollTo(0, 700);
            }
            goScrollViewup = false;
        } else {
            if (Utility.isConnectionAvailable(context)) {
                processUpdateProfile();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Opens a spinner date picker on the stored date. The latest date it offers is today minus 16
     * years.
     */
    public void showCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 16);

        new SpinnerDatePickerDialogBuilder()
                .context(getContext())
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The callback's year parameter hides the field with the same name, so the
                        // fields are assigned through PersonalInformationFragment.this further
                        // down.
                        Calendar dob = Calendar.getInstance();
                        dob.set(Calendar.YEAR, year);
                        dob.set(Calendar.MONTH, monthOfYear);
                        dob.set(Calendar.DATE, dayOfMonth);

                        Calendar now = Calendar.getInstance();
                        Calendar mininumAdult = Calendar.getInstance();
                        mininumAdult.add(Calendar.YEAR, -16);
                        // Dates after now are rejected as invalid. Dates later than today minus 16
                        // years are rejected as under the minimum age; for example, a birth date
                        // 15 years ago fails that check. Only a date that passes both is stored
                        // and shown.
                        if (now.before(dob)) {
                            showMessage(getString(R.string.alert), getString(R.string.invalid_date_of_birth));
                        } else if (dob.after(mininumAdult)) {
                            showMessage(getString(R.string.alert), getString(R.string.error_under_min_age));
                        } else {
                            PersonalInformationFragment.this.year = year;
                            PersonalInformationFragment.this.month = monthOfYear;
                            PersonalInformationFragment.this.date = dayOfMonth;
                            lblDOB.setText(Utility.getDateString("dd MMM yyyy", dob));
                        }
                    }
                })
                .dialogTheme(R.style.datepicker)
                .spinnerTheme(R.style.DatePickerSpinnerStyle)
                .defaultDate(this.year, this.month, this.date)
                .maxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .build().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard, using the phone field's window, when the fragment is destroyed.
        hideKeyboard(this.txtPhone);
    }

    /**
     * Returns true when there is an error, which is the reverse of a validity test; saveProfile
     * maps true to errorFlag 1. A blank or whitespace-only email gets the required error, and a
     * malformed one gets the invalid error.
     */
    private boolean validatePatientEmail() {
        String email = txtPatientEmail.getText().toString().trim();
        if (email.equals("")) {
            txtPatientEmail.setError(getString(R.string.required));
            return true;
        } else if (!Utility.isValidEmail(email)) {
            txtPatientEmail.setError(getString(R.string.invalid_email));
            return true;
        }
        return false;
    }

    //process update profile
    public void processUpdateProfile() {
        // The request body is taken from the widgets when the method is called. The loading
        // indicator is shown on subscribe and hidden on terminate or unsubscribe, so it also hides
        // if onDestroyView cancels the call.
        final JSONObject inputData = getInputData();
        subscription.add(NetworkService.updateProfile(inputData)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<ProfileInfo2>>() {
                    @Override
                    public void onNext(NetworkResponse<ProfileInfo2> response) {
                        // Error code 0 stores the returned profile and shows a dialog whose
                        // POPUP_UPDATE id leads to the language check in callBackPopup.
                        // ERROR_VERIFY_OTP opens the OTP screen, and the two email-verify codes
                        // show a dialog, with the phone-and-email one also opening the OTP screen.
                        // Any other code shows the server message.
                        if (response.errorCode == 0) {
                            profileInfo = response.data;
                            setProfileInfo2(profileInfo);
                            new DialogOK(context, getString(R.string.profile_updated), response.message, popupCallback, APIConstants.POPUP_UPDATE, false).show();
                        } else if (response.errorCode == ErrorCode.ERROR_VERIFY_OTP) {
                            verifiedNo();
                        } else if (response.errorCode == ErrorCode.ERROR_UPDATE_EMAIL_VERIFY) {
                            new DialogOK(context, getString(R.string.profile_updated),
                                    getString(R.string.personal_information_updated_message),
                                    popupCallback, APIConstants.POPUP_UPDATE, false)
                                    .show();
                            showMessage(getString(R.string.profile_updated), response.message);
                        } else if (response.errorCode == ErrorCode.ERROR_UPDATE_PHONE_EMAIL_VERIFY) {
                            new DialogOK(context, getString(R.string.profile_updated), response.message).show();
                            verifiedNo();
                        } else {
                            showMessage(getString(R.string.id_verification), response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The loading indicator is still hidden by
                        // doOnTerminate.
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Builds the update body from the current widgets and fields. Any exception is logged and the
     * object is returned as it stands, which is null if the failure happens before the object is
     * created.
     */
    private JSONObject getInputData() {
        JSONObject param = null;
        try {
            final List<FamilyRelationship> relationships = SharePreferenceData.getMasterData(getContext()).familyRelationships;
            FamilyRelationship relationship = null;
            // The relationship is looked up by selected index in the master list and is left out
            // when nothing is selected (-1), even if the dropdown shows text.
            if (relationshipView.getSelectedItemIndex() != -1)
                relationship = relationships.get(relationshipView.getSelectedItemIndex());
            param = new JSONObject();
            param.put("first_name", txtFirstName.getText().toString());
            param.put("last_name", txtLastName.getText().toString());
            param.put("date_of_birth", getDOBData());

            param.put("nric_fin", txtNRIC.getText().toString());
            param.put("phone", txtPhone.getText().toString());
            param.put("home_address", lblHomeAddress.getText().toString());
            param.put("office_address", lblOfficeAddress.getText().toString());
            // typeGender 1 is sent as "female"; any other value is sent as "male".
            param.put("gender", typeGender == 1 ? "female" : "male");
            param.put("emergency_first_name", txtEmergencyFirstName.getText().toString());
            param.put("emergency_last_name", txtEmergencyLastName.getText().toString());
            if (relationship != null)
                param.put("emergency_relationship", relationship.value);
            param.put("emergency_phone", txtEmergencyPhone.getText().toString());
            param.put("email", txtPatientEmail.getText().toString().trim());
            param.put("type_id", identificationView.getTypeId());
            // Every identity photo field is filled from identificationView, keyed by document
            // type, whichever type is selected; what each call returns for other types depends on
            // IdentificationView.
            param.put("front_identification_card_photo", identificationView.getFrontIC("nric_fin"));
            param.put("back_identification_card_photo", identificationView.getBackIC("nric_fin"));
            param.put("birth_certificate_photo", identificationView.getFrontIC("birth_certificate"));

            param.put("passport_photo", identificationView.getFrontIC("passport"));
            param.put("front_of_driving_license_photo", identificationView.getFrontIC("driving_licence"));
            param.put("back_of_driving_license_photo", identificationView.getBackIC("driving_licence"));

            // Country ids still at -1 are left out of the body, rather than being sent as -1.
            if (countryId != -1) {
                param.put("country_of_residence", countryId);
            }
            if (phoneCountryId != -1) {
                param.put("phone_country_id", phoneCountryId);
            }
            if (emergencyPhoneCountryId != -1) {
                param.put("emergency_phone_country_id", emergencyPhoneCountryId);
            }

            param.put("language_code", languageCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Sets up identificationView from the current profile and connects its callbacks to this
     * fragment. Photos it asks for come back through callBackPopup under the request code it
     * passed.
     */
    public void setUIOption() {
        final IdentificationModel identificationModel = new IdentificationModel(profileInfo, false);
        identificationView.onSetupIdentification(context, identificationModel);
        identificationView.setListener(new IdentificationView.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                // Missing permissions trigger a request, and false tells the view not to continue
                // with the photo action on this tap.
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }
                return true;
            }

            @Override
            public void onTakePhoto(int requestCode) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(popupCallback, requestCode, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(popupCallback, requestCode, Constants.CameraFacing.BACK);
                }
            }

            @Override
            public void onLoadGallery(int requestCode) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(popupCallback, requestCode);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(popupCallback, requestCode);
                }
            }
        });
    }

    /**
     * Builds the date from the year, month and date fields on today's calendar and formats it as
     * yyyy/MM/dd. Calendar months are zero-based, so a month field of 4 is written as 05.
     */
    public String getDOBData() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, this.year);
        cal.set(Calendar.MONTH, this.month);
        cal.set(Calendar.DATE, this.date);
        return Utility.getDateFormat("yyyy/MM/dd", cal);
    }


    @Override
    public void onResume() {
        // Hides the tab bar, matches the title bar to the invite panel, and puts the stored
        // residence country name back into the picker each time the fragment resumes.
        super.onResume();
        setTabVisibility(false);
        refreshTitlebar();
        countryPicker.setTextOnly(countryNameTemp);
    }


    /**
     * Chooses between two title-bar setups. One is used while the invite panel is visible and the
     * other when it is hidden.
     */
    public void refreshTitlebar() {

        if (this.already18InfoLayout.getVisibility() == View.VISIBLE) {
            setMenuVisibility(false, 0, getString(R.string.personal_info), 6);
        } else {
            setMenuVisibility(true, 5, getString(R.string.personal_info), 0);
        }
    }

    @Override
    public void callbackJson(Object output, int calledId, int subId, View actionView) {
        // The profile-update branch follows the same error-code rules as the onNext handler in
        // processUpdateProfile.
        if (calledId == APIConstants.ID_UPDATE_PROFILE) {
            if (output != null) {
                if (output instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) output;
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        setProfileInfo2(profileInfo);
                        new DialogOK(context, getString(R.string.profile_updated),
                                statusInfo.getMessage(), popupCallback, APIConstants.POPUP_UPDATE, false).show();
                    } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_VERIFY_OTP) {
                        verifiedNo();
                    } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_UPDATE_EMAIL_VERIFY) {
                        new DialogOK(context, getString(R.string.profile_updated),
                                getString(R.string.personal_information_updated_message),
                                popupCallback, APIConstants.POPUP_UPDATE, false).show();
                        showMessage(getString(R.string.profile_updated), statusInfo.getMessage());
                    } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_UPDATE_PHONE_EMAIL_VERIFY) {
                        new DialogOK(context, getString(R.string.profile_updated), statusInfo.getMessage()).show();
                        verifiedNo();
                    } else {
                        showMessage(getString(R.string.id_verification), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (calledId == APIConstants.ID_INVITE_CHILD) {
            if (output != null) {
                if (output instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) output;
                    if (statusInfo.getErrorCode() == 0) {
                        // On success the sent dialog opens unless it is already showing. Closing
                        // it delivers POPUP_SUCCESS_INVITE_CHILD to callBackPopup.
                        if (dialogInvitationSent == null || !dialogInvitationSent.isShowing()) {
                            dialogInvitationSent = new DialogInvitationSent(context, childTurn18ProfileInfo, popupCallback);
                            dialogInvitationSent.show();
                        }
                    } else {
                        final String message = statusInfo.getMessage();
                        // A failure whose message exactly matches the retry-after-a-minute text is
                        // titled as a resend notice. Every other failure is titled as an alert,
                        // and both show the server's message.
                        final boolean isSent = message != null && message.length() > 0 && message.equals("Please try again after 1 minute.");
                        showMessage(isSent ? getString(R.string.resend_invitation) : getString(R.string.alert), statusInfo.getMessage());
                    }
                } else {
                    // Output that is not a StatusInfo is taken as a profile and stored, and the
                    // invitation email is cleared.
                    setProfileInfo2((ProfileInfo2) output);
                    txtInvitationEmail.setText("");
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (calledId == APIConstants.ID_UPDATE_PROFILE_PHOTO) {
            if (output != null) {
                if (output instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) output;
                    // A successful upload replaces the stored profile. The widgets are not
                    // refilled here, since the new picture is already on screen.
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        setProfileInfo2(profileInfo);
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(output, calledId, subId, actionView);
        }
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        int flag = Utility.getCountryFlag(getContext(), event.country.iso);
        String dialCode = event.country.dial;
        switch (event.requestCode) {
            case MainActivity.SELECT_COUNTRY_REQUEST_CODE:
                phoneCountryId = event.country.id;
                if (this.profileInfo != null) {
                    this.profileInfo.setPhoneCountryId(phoneCountryId);
                }

                updatePhoneCountryInfo(event.country, this.imgCountryFlag, this.lblCountryCode);
                break;
            case MainActivity.SELECT_COUNTRY_EMERGENCY_REQUEST_CODE:
                emergencyPhoneCountryId = event.country.id;
                updatePhoneCountryInfo(event.country, imgECountryFlag, lblECountryCode);
                break;
        }
    }

    /**
     * Shows the flag and the dial code for a country on the given image and label. A flag resource
     * id of 0 means none was found, and the image is cleared rather than left showing the previous
     * flag. The dial code gets a plus sign, so "1" becomes "+1".
     */
    private void updatePhoneCountryInfo(Country country, ImageView imgCountry, TextView lblCountry) {
        int flag = Utility.getCountryFlag(getContext(), country.iso);
        String dialCode = country.dial;
        if (flag != 0) {
            imgCountry.setImageResource(flag);
        } else {
            imgCountry.setImageBitmap(null);
        }
        lblCountry.setText("+" + dialCode);
    }

    /**
     * Returns true only if camera, read-storage and write-storage permissions are all granted. If
     * any one is missing, photo actions ask for all three again.
     */
    private boolean checkPermission() {
        int resultCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int resultRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return resultCamera == PackageManager.PERMISSION_GRANTED && resultRead == PackageManager.PERMISSION_GRANTED && resultWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the hosting activity, whichever supported type it is. When a rationale
     * should be shown, the user is sent to the app's settings page after a short toast instead of
     * being asked again in place.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The toast is shown first, and the app's settings page opens 200 ms later from the
            // fragment.
            Toast.makeText(context, getString(R.string.please_allow_camera_and_), Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(i);
                }
            }, 200);
        } else {
            // Asks for all three permissions at once with request code 1, through the activity, so
            // the result goes to the activity's permission callback and not to this fragment.
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
}
