package com.project.WhiteCoat.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.CustomView.ProfileItemView;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogPatientECard;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.ecard.EcardResponse;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.HttpException;

import rx.subscriptions.CompositeSubscription;

/**
 * Profile tab screen. Each row opens its own screen on the navigation layer named by layerId, and
 * the header shows the name, photo, app version and unread notification badge.
 */
public class ProfileFragment extends BaseFragment {

    @BindView(R.id.pf_account_type)
    protected ProfileItemView accountTypeLayout;

    @BindView(R.id.pf_personal_info)
    protected ProfileItemView personalInfoLayout;

    @BindView(R.id.pf_family_info)
    protected ProfileItemView familyInfoLayout;

    @BindView(R.id.pf_payment_method)
    protected ProfileItemView paymentMethodLayout;

    @BindView(R.id.pf_corporate_profile)
    protected ProfileItemView corporateProfileLayout;

    @BindView(R.id.pf_lab_result)
    protected ProfileItemView labResultsLayout;

    @BindView(R.id.pf_address_books)
    protected ProfileItemView addressBookLayout;

    @BindView(R.id.pf_email_password)
    protected ProfileItemView emailPasswordLayout;

    @BindView(R.id.pf_drug_allergies)
    protected ProfileItemView drugAllergiesLayout;

    @BindView(R.id.pf_text_about_us)
    protected ProfileItemView aboutLayout;

    @BindView(R.id.pf_log_out)
    protected ProfileItemView logOutLayout;

    @BindView(R.id.imgPhoto)
    protected ImageView imgPhoto;

    @BindView(R.id.lblNoOfPush)
    protected TextView lblNoOfPush;

    @BindView(R.id.noOfPushLayout)
    protected RelativeLayout noOfPushLayout;

    @BindView(R.id.lblRecipientName)
    protected TextView lblName;

    @BindView(R.id.lblVersion)
    protected TextView lblVersion;

    @BindView(R.id.imgPhotoLayout)
    protected RelativeLayout imgPhotoLayout;

    @BindView(R.id.pf_citi_family_programme)
    protected ProfileItemView pfCitiFamilyProgramme;

    @BindView(R.id.pf_appointment)
    ProfileItemView pfAppointment;

    @BindView(R.id.pushLayout)
    protected RelativeLayout pushLayout;

    @BindView(R.id.settingLayout)
    protected RelativeLayout settingLayout;

    @BindView(R.id.deli)
    protected View deli;

    @BindView(R.id.tv_view_e_card)
    PrimaryText tvEcard;

    @BindView(R.id.v_payment_method_line)
    View vPaymentLine;

    private Handler handler;
    private Context context;
    private View thisView;
    private JsonCallback jsonCallback;
    private ConnectionAsyncTask notiListAsynTask;
    private PopupCallback popupCallback;
    private ProfileInfo2 profileInfo;
    String layerId;
    private int pushType;
    /**
     * Holds the profile fetch and the requests started by taps on personal info and the e-card, so
     * that onDetach can release them together.
     */
    CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());

        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // A fresh set for each view: the one of an earlier view was unsubscribed in onDetach.
        subscription = new CompositeSubscription();

        thisView = inflater.inflate(R.layout.profile,null);
        ButterKnife.bind(this, thisView);

        // Arguments are optional. Without them layerId stays null and pushType stays 0, so no
        // screen is opened automatically.
        if (getArguments() != null) {
            layerId = (String)getArguments().get("LAYER_NAME");
            // Casting to int unboxes the value, so PUSH_TYPE must be present whenever arguments
            // are given, or this line throws a NullPointerException.
            pushType= (int)getArguments().get("PUSH_TYPE");
        }

        // The profile may be loaded from the network. Setup runs here only when a cached profile
        // already exists. Otherwise the network callback in onInitData runs it, so setup happens
        // exactly once on either path.
        onInitData();
        if (profileInfo != null) {
            onUISetup();
            onEventSetup();
            onLoadData();
        }

        callingGoogleAnalytic("Profile");
        return thisView;
    }

    private void onInitData() {
        // Uses the shared cached profile when there is one. A network fetch happens only when the
        // cache is empty.
        profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo == null) {
            subscription.add(NetworkService.getUserProfile2()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profileInfo2) {
                            // Assigned before setup because onUISetup and the click handlers read
                            // fields of profileInfo.
                            profileInfo = profileInfo2;

                            onUISetup();
                            onEventSetup();
                            onLoadData();
                        }
                    }));
        }
    }

    private void onUISetup() {
        tvEcard.setHtmlText(getString(R.string.view_patient_e_card));
        String buildType = (BuildConfig.PRODUCTION) ? "" : "production";
        lblVersion.setText(String.format(context.getString(R.string.whitecode_version), buildType + " -" + Utility.getVersion(getContext())));

        // The account type row and its divider are shown only when the profile has a corporate or
        // subscription entry.
        if (profileInfo.getCorporate() == null && profileInfo.getSubscription() == null) {
            accountTypeLayout.setVisibility(View.GONE);
            deli.setVisibility(View.GONE);
        } else {
            accountTypeLayout.setVisibility(View.VISIBLE);
            deli.setVisibility(View.VISIBLE);
        }
        lblName.setText(profileInfo.getFullName());
        String photoPath = profileInfo.getProfilePhoto();
        Activity activity = getActivity();
        if (Utility.isNotEmpty(photoPath) && activity != null && (!activity.isFinishing() && !activity.isDestroyed())) {
            // The photo is requested with the stored user credential as an Authorization header,
            // so the image endpoint receives the same credential as the API calls.
            GlideUrl glideUrl = new GlideUrl(profileInfo.getProfilePhoto(), new LazyHeaders.Builder()
                    .addHeader("Authorization", Utility.getUserCredential(context))
                    .build());
            Glide.with(this)
                    .load(glideUrl)
                    .into(imgPhoto);
        }
        // For Indonesian users the payment method row and its separator line are hidden together,
        // which keeps the list lines consistent.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            paymentMethodLayout.setVisibility(View.GONE);
            vPaymentLine.setVisibility(View.GONE);
        }
    }

    private void onLoadData() {
        if (pushType == -10) {  // -10 opens the account type screen straight away
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            AccountTypeFragment fragment2 = new AccountTypeFragment();
            fragment2.setArguments(bundle);
            pushFragment(layerId, fragment2, layerId + " Payment Method", 0, true, false);
            // Reset so that a later call opens the account type screen again only if a new push
            // asks for it.
            pushType = 0;
        }
    }

    private void onEventSetup() {
        accountTypeLayout.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            AccountTypeFragment fragment2 = new AccountTypeFragment();
            fragment2.setArguments(bundle);
            pushFragment(layerId, fragment2, layerId + " Payment Method", 0, true, false);
        });

        paymentMethodLayout.setOnClickListener(v -> {
            TrackingService.logAnalytics("068", new EventProperty().put("Viewed Payment Method", true));
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            PaymentMethodFragment fragment2 = new PaymentMethodFragment();
            fragment2.setArguments(bundle);
            pushFragment(layerId, fragment2, layerId + " Payment Method", 0, true, false);
        });

        aboutLayout.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            AboutWhiteCoatFragment fragment2 = new AboutWhiteCoatFragment();
            fragment2.setArguments(bundle);
            pushFragment(layerId, fragment2, layerId + " About WhiteCoat", 0,true, false);
        });

        imgPhotoLayout.setOnClickListener(v -> showMessage(getString(R.string.update_photo), getString(R.string.update_profile_photo_inside_prompt)));

        addressBookLayout.setOnClickListener(v -> {

            TrackingService.logAnalytics("064", new EventProperty().put("Viewed Address Book", true));
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            AddressBookFragment fragment = new AddressBookFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " Address Book", 0, true, false);
        });

        personalInfoLayout.setOnClickListener(v -> {
            // The profile is fetched again on every tap. The personal information screen then
            // receives current data, and the shared cache is refreshed with it.
            subscription.add(NetworkService.getUserProfile2()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profileInfo2) {
                            // The shared cache is updated before the screen is pushed, so other
                            // screens see the same profile the user is about to edit.
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                            TrackingService.logAnalytics("045", new EventProperty().put("Selected Personal Information", true));
                            Bundle b = new Bundle();
                            b.putString("LAYER_NAME", layerId);
                            b.putSerializable("PROFILE", profileInfo2);
                            PersonalInformationFragment personalInformationFragment = new PersonalInformationFragment();
                            personalInformationFragment.setArguments(b);
                            pushFragment(layerId, personalInformationFragment, layerId + " Personal Information", 0, true, false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException)throwable;
                                // An HTTP 401 sends the user back to login. super.onError still
                                // runs afterwards for any other handling.
                                if (httpException.code() == 401) {
                                    backToLoginPage();
                                }
                            }
                            super.onError(throwable);
                        }
                    }));
        });

        familyInfoLayout.setOnClickListener(v -> {
            TrackingService.logAnalytics("081", new EventProperty().put("Viewed Family Group Information", true));
            Navigator.showFamilyMembersScreen(getActivity());
        });
        labResultsLayout.setOnClickListener(v -> Navigator.showLabResultsScreen(getActivity(), 0));

        emailPasswordLayout.setOnClickListener(v -> {
            TrackingService.logAnalytics("055", new EventProperty().put("Selected Update Password", true));
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("PROFILE", profileInfo);
            EmailPasswordFragment fragment2 = new EmailPasswordFragment();
            fragment2.setArguments(bundle);
            pushFragment(layerId, fragment2, layerId + " Update Password", 0, true, false);
        });

        corporateProfileLayout.setOnClickListener(v-> {
            TrackingService.logAnalytics("061", new EventProperty().put("Viewed Corporate/Insurance Profiles", true));
            ListProfilesFragment fragment2 = ListProfilesFragment.newInstance(profileInfo, layerId);
            pushFragment(layerId, fragment2, layerId + " Corporate / Insurance Profiles", 0, true, false);
        });

        drugAllergiesLayout.setOnClickListener(v -> {
            TrackingService.logAnalytics("058", new EventProperty().put("Selected Personal Information", true));

            // Users with children go to the screen that covers several profiles. A null or empty
            // child list goes to the single-profile allergies screen.
            if (profileInfo.getChilds() != null && profileInfo.getChilds().size() != 0) {
                ProfileDrugAllergiesFragment fragment2 = ProfileDrugAllergiesFragment.newInstance(profileInfo,
                        layerId);
                pushFragment(layerId, fragment2, layerId + " Drug Allergies", 0, true, false);
            }
            else {
                Bundle b = new Bundle();

                b.putString("LAYER_NAME", layerId);
                b.putSerializable("PROFILE", profileInfo);

                DrugAllergiesFragment drugAllergiesFragment = new DrugAllergiesFragment();
                drugAllergiesFragment.setArguments(b);
                pushFragment(layerId, drugAllergiesFragment, layerId + " Drug Allergies", 0, true, false);
            }

        });

        // Logging out needs confirmation first. The dialog reports back through callBackPopup with
        // POPUP_LOG_OUT.
        logOutLayout.setOnClickListener(v -> new DialogOKCancel(context, getString(R.string.are_you_sure), getString(R.string.logout_prompt), popupCallback, APIConstants.POPUP_LOG_OUT).show());

        pushLayout.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("LAYER_NAME", layerId);
            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.setArguments(b);
            pushFragment(layerId, notificationFragment, layerId + "_Notifications", 0, true, false);
        });

        settingLayout.setOnClickListener(v -> {
            Bundle b = new Bundle();

            b.putString("LAYER_NAME", layerId);
            b.putSerializable("PROFILE", profileInfo);

            SettingFragment settingFragment = new SettingFragment();
            settingFragment.setArguments(b);
            pushFragment(layerId, settingFragment, layerId + " Settings", 0, true, false);
        });

        pfCitiFamilyProgramme.setOnClickListener(v -> Navigator.showCitiSubscription(getActivity()));

        pfAppointment.setOnClickListener(v -> Navigator.showAppointmentHistory(getActivity()));
        tvEcard.setOnClickListener(v -> {
            // The dialog receives the full list of e-cards returned by the request.
            subscription.add(NetworkService.getMemberECard()
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<List<EcardResponse>>() {
                        @Override
                        public void onNext(List<EcardResponse> ecardResponses) {
                            DialogPatientECard.newInstance(ecardResponses)
                                    .show(getSupportFragmentManager(), "123");
                        }
                    }));
        });
    }

    @Override
    public void callBackPopup(Object objData, int nTxtId, int resultCode, Object callBack) {
        // Popup results with any other id are ignored here.
        if (nTxtId == APIConstants.POPUP_LOG_OUT) {
            TrackingService.logAnalytics("048", new EventProperty().put("Log Out", true));
            logoutAccount();
        }
    }

    @Override
    public void jsonError(String strMessage, int nTxtId) {
        super.jsonError(strMessage, nTxtId);
    }

    @Override
    public void getUnreadNotiNumber() {
        String token = SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN");
        // The unread count is requested only when a customer token is stored and a connection is
        // available. A missing login leaves the badge unchanged.
        if (!token.equals("") && Utility.isConnectionAvailable(context)) {
            processNotifiList();
        }
    }

    public void processNotifiList() {
        // Any earlier notification task is cancelled first, so an older response cannot overwrite
        // a newer count.
        if (notiListAsynTask != null) {
            notiListAsynTask.cancel(true);
        }

        // Removing the runnable before posting it again keeps at most one request queued on the
        // handler, even after repeated calls.
        handler.removeCallbacks(runnableNotiList);
        handler.post(runnableNotiList);
    }

    Runnable runnableNotiList = new Runnable() {
        @Override
        public void run() {

            // Formats the request for page 1 with a page size of "20". The result returns through
            // callbackJson as ID_NOTI_NEW_LIST.
            notiListAsynTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_NOTI_LIST, 1, "20"), null, jsonCallback,
                    APIConstants.ID_NOTI_NEW_LIST,false, 2);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the menu and tab bar state are restored when returning from a
        // child screen.
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(true);

        getUnreadNotiNumber();

        // The programme row is hidden on resume for Indonesian users. Nothing here shows it again.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            pfCitiFamilyProgramme.setVisibility(View.GONE);
        }
    }

    public void setNotiUI(int nNumber) {
        // A count of zero or less clears the label and hides the badge. Any positive count is
        // shown as plain digits, for example 3 shows "3".
        if(nNumber > 0) {
            noOfPushLayout.setVisibility(View.VISIBLE);
            lblNoOfPush.setText(nNumber + "");
        }
        else {
            lblNoOfPush.setText("");
            noOfPushLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void callbackJson(Object response, int taskId, int nTag, View v) {

        if (taskId == APIConstants.ID_NOTI_NEW_LIST) {

            if (response != null) {
                // A StatusInfo response means the request did not yield a count, so the badge is
                // left as it was. Otherwise the response is the unread count as an Integer.
                if (!(response instanceof StatusInfo)) {
                    setNotiUI((Integer)response);
                }
            }
        }
        else if (taskId == APIConstants.ID_UPDATE_PROFILE_PHOTO) {
            if (response != null) {
                if (response instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) response;
                    // An error code of 0 means the photo update succeeded. The returned profile
                    // then replaces the one held here.
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2)statusInfo.getObject();
                        setProfileInfo2(profileInfo);
                    }
                    else {
                        // Any non-zero error code shows the server message instead.
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            }
            else {
                // A null response to the photo update is reported as a parsing error.
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        }
        else {
            // Task ids not handled above go to the base class.
            super.callbackJson(response, taskId, nTag, v);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear() releases the pending requests, then unsubscribe() closes the container. After
        // that, any request added to it is unsubscribed immediately instead of being kept.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription.unsubscribe();
        }
    }
}
