/*
 * Base booking screen that greets the user, requires a verified identity profile before booking,
 * and then opens the pre-consult screen. Subclasses supply the layout through getLayout and wire
 * their buttons in onEventSetup, which runs in onViewCreated after ButterKnife binding and
 * EventBus registration. Profile data comes from the shared MasterDataUtils singleton and is
 * fetched over the network when missing. EventBus events for identity verified, new child, profile
 * update and profile booking drive the account dialog and the final prepareForBooking step.
 * Network calls are collected in one CompositeSubscription that onDestroyView tears down and
 * replaces.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.DeeplinkSessionExpiredException;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.IdentificationVerifiedEvent;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * DialogSelectAccount calls onSelected on this fragment when the user picks an account to consult
 * for.
 */
public class BookingFragment extends BaseFragment implements DialogSelectAccount.OnSelectAccountListener {

    @BindView(R.id.tv_account_name)
    TextView tvAccountName;

    /**
     * Taken from the LAYER_NAME argument and forwarded in the booking bundle; stays null when the
     * fragment has no arguments.
     */
    private String layerId;
    private Context context;
    /**
     * Nothing in this class reassigns it, so the bundle always carries 0 here.
     */
    private int patientType = 0;

    /**
     * The account picker currently in use; each new picker replaces the reference, and
     * newChildEvent refreshes it if it exists.
     */
    protected DialogSelectAccount dialogSelectAccount;
    /**
     * Set by subclasses before a booking flow starts, so a picker rebuilt on ProfileUpdateEvent
     * opens with the same consult type.
     */
    protected int tempConsultType = 0;

    LocationManager locationManager;

    /**
     * Holds the network subscriptions tied to this view; onDestroyView replaces it with a new
     * instance.
     */
    CompositeSubscription subscription = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        locationManager = new LocationManager(getActivity());

        // getLayout lets subclasses swap the layout while reusing the rest of this setup.
        View rootView = inflater.inflate(getLayout(),null);
        ButterKnife.bind(this, rootView);

        DataFromPreviousPage();
        // The just-created marker is consumed on the first visit, so it is reset to an empty
        // string.
        if (SharePreferenceData.getResultData(context,"ACCOUNT_JUST_CREATED").equals("1")){
            SharePreferenceData.putResultData(context,"ACCOUNT_JUST_CREATED","");
        }

        // The flag is cleared before restarting, so each request triggers one restart and the new
        // activity does not loop.
        if(SharePreferenceData.getBolean("request_restart_activity", false)) {
            SharePreferenceData.putBoleann("request_restart_activity", false);
            Navigator.restartMainActivity(getActivity(), getContext());
        }

        return rootView;
    }

    /**
     * Continues the booking flow through listener.onStart when the detected country is unknown,
     * matches the profile country, location is denied, or the user keeps the old setting. Choosing
     * to update the profile does not call the listener; that path reloads the screen instead.
     */
    protected void onDectectCountryByLocation(OnCheckCountryListener listener) {
        LocationManager.getInstance(getActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
            @Override
            public void onPlaceDetail(PlaceModel place) {
                // Returns null when the place's country code matches no known country, which falls
                // through to listener.onStart.
                Country country = Utility.getCountryByCode(getContext(), place.getCountryCode());
                MasterDataUtils masterDataUtils = MasterDataUtils.getInstance();

                // if different country at your location with your profile => show dialog to update profile
                if (country != null && country.id != masterDataUtils.getProfileInfo().getCountryId()) {
                    // update profile warning dialog
                    DialogVeritcal2Button2.DialogBuilder builder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
                    builder.setTitle(getString(R.string.new_location_detected));
                    builder.setContent(getString(R.string.we_noticed_that_you_are_currently_,country.name));
                    builder.setTopButton(getString(R.string.update_my_personal_information));
                    builder.setBottomButton(getString(R.string.keep_my_previous_country_setting));
                    builder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                        @Override
                        public void onTopClick() {
                            String languageCode = masterDataUtils.getProfileInfo().getLanguageCode();
                            // The profile's language code is kept only when the new country id is
                            // 106; for any other id the language becomes "en".
                            if(country.id != 106) languageCode = "en";
                            final String finalLanguageCode = languageCode;
                            subscription.add(
                                    NetworkService.updateProfileWithLanguage(country.id, finalLanguageCode)
                                            .subscribe(new SubscriberImpl<ProfileInfo2>() {
                                                @Override
                                                public void onNext(ProfileInfo2 profileInfo2) {
                                                    masterDataUtils.setProfileInfo(profileInfo2);
                                                    // When the locale actually changes, the activity
                                                    // restarts so the new language applies; otherwise
                                                    // only the booking layer is reloaded with the
                                                    // updated profile.
                                                    if (Utility.setApplicationLocale(getContext(), profileInfo2.getLanguageCode()))
                                                        Navigator.restartMainActivity(getActivity(), getContext());
                                                    else
                                                        ((MainActivity) getActivity()).onLoadBookingFragment("LAYER_BOOKING");
                                                    super.onNext(profileInfo2);
                                                }
                                            })
                            );
                        }

                        @Override
                        public void onBottomClick() {
                            listener.onStart();
                        }
                    });
                    builder.show();
                } else {
                    listener.onStart();
                }
            }

            @Override
            public void onDenied() {
                listener.onStart();
            }
        });
    }

    protected int getLayout() {
        return R.layout.booking;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    /**
     * Returns true only when a profile is loaded and has both an NRIC/FIN value and selected
     * identification photos. A missing profile starts a fetch and returns false, so the user must
     * tap again after it loads. An incomplete profile opens the verification screen.
     */
    protected boolean checkProfileValid() {
        MasterDataUtils masterDataUtils = MasterDataUtils.getInstance();
        ProfileInfo2 info = masterDataUtils.getProfileInfo();
        if(info == null) {
            processGetProfileInfo();
            return false;
        } else if (!TextUtils.isEmpty(info.getNricFin()) && !info.isSelectedIdentificationPhotosEmpty()) {
            return true;
        } else {
            Navigator.showVerifyIdentificationScreen(getActivity(), info);
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, "WhiteCoat", 4);
        setTabVisibility(true);
        setTab(1);
        getUnreadNotiNumber();
    }

    /**
     * Refreshes the profile and then the greeting. The subscription is added to the shared
     * CompositeSubscription, so destroying the view cancels it.
     */
    public void processGetProfileInfo() {
        subscription.add(
                NetworkService.getUserProfile2()
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<ProfileInfo2>() {
                            @Override
                            public void onNext(ProfileInfo2 profileInfo2) {
                                ((MainActivity) context).setProfileInfo2(profileInfo2);
                                profileSetupUI();
                            }
                        })
        );
    }

    /**
     * Revalidates any stored deeplink session, logs an analytics event for self or child, and then
     * opens the pre-consult screen. If the session has expired, the chain ends in an error, so
     * onNext never runs and the pre-consult screen stays closed.
     */
    private void prepareForBooking(ProfileInfo2 profileInfo2, int consultType) {
        DeeplinkInfo deeplinkInfo = SharePreferenceData.getDeeplinkInfo(context, "aia_deeplink_info");
        Observable.just(deeplinkInfo)
                .flatMap(deeplinkInfo2 -> {
                    if (deeplinkInfo2 != null) {
                        return NetworkService.getDeeplinkInformation(deeplinkInfo2)
                                .flatMap(deeplinkInformation -> {
                                    if (deeplinkInformation != null) {
                                        // sessionTimeout is in minutes. For example, a 30 minute
                                        // timeout allows 1,800,000 ms from startTime before the
                                        // session counts as expired.
                                        if((System.currentTimeMillis() - deeplinkInfo.startTime) > (deeplinkInformation.sessionTimeout * 60 * 1000)) {
                                            // The stored session is wiped before erroring, so the
                                            // retry from the dialog takes the no-deeplink path and
                                            // proceeds straight to booking.
                                            SharePreferenceData.setDeeplinkInfo(context, null, "aia_deeplink_info");
                                            if(!TextUtils.isEmpty(deeplinkInformation.timeoutWarning))
                                                new DialogOK(context, getString(R.string.session_expired), deeplinkInformation.timeoutWarning, true, false, v -> {
                                                    prepareForBooking(profileInfo2, consultType);
                                                }).show();
                                            return Observable.error(new DeeplinkSessionExpiredException());
                                        }
                                        // The server response lacks the locally known partner,
                                        // identifier and start time, so they are copied over
                                        // before saving. This keeps the timeout counting from the
                                        // original start.
                                        deeplinkInformation.partnerId = deeplinkInfo.partnerId;
                                        deeplinkInformation.identifier = deeplinkInfo.identifier;
                                        deeplinkInformation.startTime = deeplinkInfo.startTime;
                                        SharePreferenceData.setDeeplinkInfo(context, deeplinkInformation, "aia_deeplink_info");
                                    }
                                    return Observable.just(deeplinkInformation);
                                });
                    } else {
                        // Without stored deeplink info, a null is emitted so the chain still
                        // reaches onNext and booking proceeds.
                        return Observable.just(null);
                    }
                })
                .flatMap(deeplinkInfo1 -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("LAYER_PATIENT_TYPE", patientType);
                    return Observable.just(bundle);
                })
                .subscribe(new SubscriberImpl<Bundle>() {
                    @Override
                    public void onNext(Bundle bundle) {
                        // Starts from the profile's Patient ID and Profile Type tracking fields
                        // and then adds Account Type.
                        EventProperty property = EventProperty.extractFrom(TrackingUtils.getTrackingDataFromProfile(profileInfo2), new String[]{"Patient ID", "Profile Type"});
                        String profileName;
                        // A null profile or any non-parent profile is logged as "009" with Account
                        // Type Child.
                        if (profileInfo2 != null && profileInfo2.isParent()) {
                            profileName = "008";
                            property.put("Account Type", "Self");
                        } else {
                            profileName = "009";
                            property.put("Account Type", "Child");
                        }
                        TrackingService.logAnalytics(profileName, property);

                        Navigator.showPreConsultScreen(getActivity(), consultType, profileInfo2);
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After 1.5 seconds the profile is fetched only if it still has not been loaded by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(MasterDataUtils.getInstance().getProfileInfo() == null)
                    processGetProfileInfo();
            }
        }, 1500);

        // Any sticky booking events already posted are delivered during this call.
        EventBus.getDefault().register(this);

        onEventSetup();
        profileSetupUI();
    }

    public void onEventSetup() {};

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so
        // a fresh instance is needed if the view is created again.
        subscription.clear();
        subscription.unsubscribe();
        subscription = new CompositeSubscription();
        super.onDestroyView();
    }

    @Subscribe(sticky = true)
    public void onIdentificationVerifiedEvent(IdentificationVerifiedEvent event) {
        // The sticky event is removed so it is not redelivered the next time this fragment
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        if (getActivity() instanceof MainActivity) {
            // Booking is skipped while a consultation is in progress, so a late verification event
            // cannot start a second one.
            if (!((MainActivity) getActivity()).getmCurrentLayer().equals("LAYER_CONSULTING_IN_PROGRESS")) {
                prepareForBooking(event.profileInfo, event.consultType);
            }
        }
    }

    @Subscribe(sticky = true)
    public void newChildEvent(NewChildEvent newChildEvent) {
        EventBus.getDefault().removeStickyEvent(newChildEvent);
        if (dialogSelectAccount != null)
            dialogSelectAccount.updateNewProfile();
    }

    @Subscribe(sticky = true)
    public void profileUpdateEvent(ProfileUpdateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Always builds a new picker for the stored tempConsultType. When that value is 4, the
        // picker is limited to the profile's children.
        dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), this::onSelected, tempConsultType);
        if(tempConsultType == 4)
            dialogSelectAccount.setProfileInfos(MasterDataUtils.getInstance().getProfileInfo().getChilds());
        dialogSelectAccount.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProfileUI(ProfileBookingEvent event) {
        profileSetupUI();
    }

    private void profileSetupUI() {

        ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
        // With no profile loaded, the greeting keeps its layout text until a later call.
        if (profileInfo2 != null) {
            tvAccountName.setText(Html.fromHtml(getString(R.string.home_hello_pattern, profileInfo2.getFullName())));
        }
    }

    @Override
    public void onSelected(ProfileInfo2 profileInfo2, int consultType) {
        // Child profiles must pass the high-resolution photo check first; on failure the user gets
        // a message instead of booking.
        if (profileInfo2.isChild()) {
            profileInfo2.checkPhotoHighResolutionChild(getContext(), isOk -> {
                if (!isOk) {
                    DialogOK2.DialogBuilder builder2 = new DialogOK2.DialogBuilder(getActivity());
                    builder2.setTitle(getString(R.string.sorry));
                    builder2.setContent(getString(R.string.your_child_identification_photo_is_,
                            profileInfo2.getGender().toLowerCase().equals("male") ? "his" : "her"
                    ));
                    builder2.show();
                } else {
                    prepareForBooking(profileInfo2, consultType);
                }
            });
        } else {
            prepareForBooking(profileInfo2, consultType);
        }
    }

    /**
     * Continues the booking flow once the location check has nothing more to ask.
     */
    interface OnCheckCountryListener {
        void onStart();
    }

}
