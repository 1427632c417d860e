/*
 * Lists the consultation profiles a user can book for and moves the booking flow forward once one
 * is picked. Profiles come from the server, or from a cached list, and feed the
 * ConsultProfileAdapter, whose callbacks drive selection: a server check, then prepareForBooking
 * to store a draft booking in the shared SymptomListener, then onGoNextPage. The listener passed
 * to newInstance holds the account profile, consult type and draft booking, and the fragment reads
 * it throughout. A reload event or a return from the add-profile screen refetches the list, and a
 * one-time tooltip points at the add-new-profile row.
 */
package com.project.WhiteCoat.Fragment.select_profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.ConsultProfileAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.CustomView.tooltip.ToolTip;
import com.project.WhiteCoat.CustomView.tooltip.ToolTipView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.subscription_profile.DependantInvitationFragment;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SelectProfile extends BaseFragmentNew {
    @BindView(R.id.select_profile_rvProfile)
    RecyclerView rvProfile;
    @BindView(R.id.select_profile_groupAddNewProfile)
    ConstraintLayout groupAddNewProfile;
    @BindView(R.id.select_profile_tvInstruction)
    TextView tvInstruction;

    /**
     * Created anew each time the view is set up; it holds the list data and the expanded row.
     */
    ConsultProfileAdapter adapter;

    /**
     * Set only through newInstance; the view setup, the fetches and the selection all call it for
     * the account profile and consult type, so it must be present before the view is created.
     */
    SymptomContact.SymptomListener symptomListener;
    /**
     * Created in onCreate and cleared, not unsubscribed, in onDestroyView, so it can take new work
     * if the view is created again.
     */
    CompositeSubscription subscription;
    /**
     * Last list from the server; loadConsultProfiles reuses it so a rebuilt view skips the fetch.
     */
    List<ConsultProfile> profiles;
    /**
     * Last profile the user tapped; it stays null until a tap, and updateProfileDescription relies
     * on it being set.
     */
    ConsultProfile currentProfile;

    Context context;
    /**
     * Null until the first fetch returns, then taken from the server once; set to false after the
     * tooltip shows, so the tooltip appears at most once per fragment instance.
     */
    private Boolean canShowTooltip;

    public static SelectProfile newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectProfile selectProfile = new SelectProfile();
        selectProfile.symptomListener = symptomListener;
        return selectProfile;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.subscription = new CompositeSubscription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadProfile(ReloadProfileEvent event) {
        this.onGetProfileFromServer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once;
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        this.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Child accounts get their tooltip from here, on resume, rather than from the fetch.
        this.onPageSelected();
        setToolbarTitle(this.context.getString(R.string.text_profile));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void initData() {
        this.getSelectConsultProfileView();
    }

    /**
     * Sets the instruction text, builds the adapter with its callbacks and starts loading
     * profiles; runs on each view creation.
     */
    private void getSelectConsultProfileView() {
        ProfileInfo2 profile = symptomListener.getProfile();

        tvInstruction.setText(profile.isParent() ? R.string.select_profile_instruction
                : R.string.select_profile_child_instruction);

        adapter = new ConsultProfileAdapter(true,
                false, getParentFragmentManager());

        adapter.setListener(new ConsultProfileAdapter.OnSelectConsultProfileListener() {
            @Override
            public void onSelectConsultProfile(int position, ConsultProfile consultProfile) {
                currentProfile = consultProfile;
                // A profile with type id 2 that is still awaiting email verification is not
                // selected; the verification mail is sent again and a confirmation dialog is shown
                // instead.
                if (consultProfile.profileTypeId == 2
                        && consultProfile.status == ConsultProfile.ConsultProfileStatus.PENDING_EMAIL_VERIFICATION) {
                    // The account id is sent only for a child account; a parent account sends an
                    // empty string.
                    String profileId = profile.isChild() ? profile.getId() : "";
                    NetworkService.sendMailVerifyingConsultProfile(consultProfile.id, profileId)
                            .doOnSubscribe(() -> toggleLoading(true))
                            .doOnTerminate(() -> toggleLoading(false))
                            .doOnUnsubscribe(() -> toggleLoading(false))
                            .subscribe(new SubscriberImpl<Boolean>() {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    new DialogOK(context,context.getString(R.string.email_sent),context.getString(R.string.verify_email_message)).show();
                                }
                            });
                } else {
                    // Logged on each tap that reaches selection, before the server check, so it is
                    // recorded even when the check later fails.
                    TrackingService.logAnalytics("010", new EventProperty().put("Patient ID", profile.getCode())
                            .put("Patient ID (Child)", profile.getChildId())
                            .put("Account Type", profile.isParent() ? "Self" : "Child")
                            .put("Profile Type", TrackingUtils.getProfileTypeValue(consultProfile.profileTypeId))
                            .put("Profile Selected", true));

                    // Loading is switched on by hand here, not with doOnSubscribe, so onNext and
                    // onError must each switch it off.
                    toggleLoading(true);
                    // The check emits true or false. True leads to prepareForBooking, whose result
                    // maps to true even when errorCode is not 0; for example, a response with
                    // errorCode 5 still yields true and selection proceeds, but the draft booking
                    // is left unchanged.
                    checkConsultProfile(consultProfile).flatMap((b) -> {
                        if (b) {
                            return NetworkService.prepareForBooking(context,
                                    profile.getChildId(),
                                    symptomListener.getConsultType()).map((response) -> {
                                        if (response.errorCode == 0) {
                                            symptomListener.updateDraftBookingInfo(response.data);
                                        }
                                        return true;
                                    });
                        } else {
                            return Observable.just(false);
                        }
                    }).subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            toggleLoading(false);

                            if (aBoolean) {
                                onSelectConsultProfileSuccess(consultProfile);
                            } else {
                                // A failed check greys out the row in place rather than showing an
                                // error.
                                consultProfile.disabled = true;
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            toggleLoading(false);
                            // Every error goes to SubscriberImpl's onError first; only a
                            // NetworkException with code 437 also shows a proceed/cancel dialog
                            // carrying the server message.
                            if (e instanceof NetworkException) {
                                NetworkException ex = (NetworkException) e;
                                if (ex.errorCode == 437) {
                                    new DialogOKCancel(context,
                                            context.getString(R.string.benefits_utitlised_title),
                                            ex.getMessage(),
                                            context.getString(R.string.text_proceed),
                                            context.getString(R.string.cancel),
                                            (dialog, which, otherWhich, object) -> {
                                                // Proceeding skips the check and calls
                                                // prepareForBooking directly; unlike the main path,
                                                // this selects the profile only when the response is
                                                // non-null with errorCode 0.
                                                NetworkService.prepareForBooking(context, profile.getChildId(),
                                                        symptomListener.getConsultType())
                                                        .doOnSubscribe(() -> toggleLoading(true))
                                                        .doOnTerminate(() -> toggleLoading(false))
                                                        .doOnUnsubscribe(() -> toggleLoading(false))
                                                        .subscribe(new SubscriberImpl<NetworkResponse<DraftBookingInfo>>() {
                                                            @Override
                                                            public void onNext(NetworkResponse<DraftBookingInfo> response) {
                                                                if (response != null && response.errorCode == 0) {
                                                                    symptomListener.updateDraftBookingInfo(response.data);
                                                                    onSelectConsultProfileSuccess(consultProfile);
                                                                }
                                                            }
                                                        });
                                            }, 0, true).show();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onAddDependantSubscription(ConsultProfile consultProfile) {
                // Opens the invitation screen for this profile with no transition.
                pushFragment(DependantInvitationFragment.getInstance(consultProfile, true), Constants.TransitionType.NONE);
            }

            @Override
            public void onRemoveSubscriptionDependant(String profileId, String dependantId, ConsultProfileAdapter.OnDependantRemoveListener listener) {
                // Asks for confirmation first; the delete request runs only from the right-hand
                // button.
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(SelectProfile.this.getActivity()
                );
                builder.setTitle(getString(R.string.remove_this_dependant_child));
                builder.setContent(getString(R.string.previously_utilised_benefits_));
                builder.setLeftButton(getString(R.string.cancel));
                builder.setRightButton(getString(R.string.delete));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        // Added to subscription so the request is dropped if the view is destroyed
                        // while it runs.
                        SelectProfile.this.subscription.add(NetworkService.deleteDependantSubscription(dependantId, "" + profileId)
                                .doOnSubscribe(() -> toggleLoading(true))
                                .doOnTerminate(() -> toggleLoading(false))
                                .doOnUnsubscribe(() -> toggleLoading(false))
                                .subscribe(new SubscriberImpl<NetworkResponse>() {
                                    @Override
                                    public void onNext(NetworkResponse response) {
                                        // On success the adapter's listener removes the row;
                                        // otherwise the server's message is shown.
                                        if (response.errorCode == 0) {
                                            listener.onRemoved();
                                        } else {
                                            DialogOK2.showError(getContext(), response.message);
                                        }
                                        super.onNext(response);
                                    }
                                }));
                    }
                });
                builder.show();

            }
        });
        rvProfile.setAdapter(adapter);
        // The dimension resource is cut to whole pixels for the spacing decoration.
        int spaceInPixel = (int) context.getResources().getDimension(R.dimen.vertical_margin);
        if (rvProfile.getItemDecorationCount() > 0) {
            for (int i = 0; i < rvProfile.getItemDecorationCount(); i++) {
                rvProfile.removeItemDecorationAt(i);
            }
        }
        rvProfile.addItemDecoration(new SpacesItemDecoration(spaceInPixel, true));

        ProfileInfo2 profileInfo = symptomListener.getProfile();

        // 516 is the request code for adding a new profile, handled in onActivityResult
        groupAddNewProfile.setOnClickListener(view -> {
            // Opens the add-profile screen with the child id and consult type; onActivityResult
            // refetches the list when it returns RESULT_OK.
            startActivityForResult(SelectProfileActivity.getCallingIntent(getContext(), true, false, true, profileInfo.getChildId(), symptomListener.getConsultType(), 0), RequestCode.ADD_PROFILE_CODE);
            // Zero animations make the new screen appear without a transition.
            getActivity().overridePendingTransition(0, 0);
        });

        loadConsultProfiles();
    }

    /**
     * Emits true at once, with no network call, when the profile has no id; otherwise the server's
     * check decides.
     */
    final Observable<Boolean> checkConsultProfile(ConsultProfile consultProfile) {
        if (TextUtils.isEmpty(consultProfile.id)) {
            return Observable.just(true);
        }
        ProfileInfo2 profileInfo = symptomListener.getProfile();
        return NetworkService.checkConsultProfile(consultProfile.id, consultProfile.profileTypeId, profileInfo.getChildId());
    }

    /**
     * Uses the cached list when it has items, so returning to this page keeps the list without
     * refetching; a null or empty list triggers a fetch.
     */
    public void loadConsultProfiles() {
        if (Utility.isNotEmpty(profiles)) {
            onProfileSetup(profiles);
        } else {
            onGetProfileFromServer();
        }
    }

    /**
     * Fetches the profile list for the account and consult type and refreshes the adapter; runs on
     * first load, on a reload event and after a profile is added.
     */
    public void onGetProfileFromServer() {
        ProfileInfo2 profileInfo = symptomListener.getProfile();

        NetworkService.getConsultProfile(context,
                profileInfo.getChildId(), symptomListener.getConsultType(),
                0)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfileWrapper>() {
                    @Override
                    public void onNext(ConsultProfileWrapper wrapper) {
                        if (wrapper != null) {
                            // Only the first response sets the flag, so later fetches cannot show
                            // the tooltip again once it is false.
                            if (canShowTooltip == null) {
                                canShowTooltip = wrapper.canShowTooltip;
                            }
                            profiles = wrapper.profiles;
                            onProfileSetup(wrapper.profiles);

                            // Parent accounts see the tooltip as soon as the list arrives; child
                            // accounts get it from onPageSelected.
                            if (canShowTooltip == Boolean.TRUE && profileInfo.isParent()) {
                                showTooltip();
                                canShowTooltip = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Applies a preselected profile id from shared preferences once, then hands the list to the
     * adapter.
     */
    private void onProfileSetup(List<ConsultProfile> consultProfiles) {
        String preselectedConsultProfileId = SharePreferenceData.getPreselectedConsultProfile(context);
        if (preselectedConsultProfileId != null) {
            // Cleared at once, so the preselection applies to this setup only and not to later
            // refreshes.
            SharePreferenceData.setPreselectedConsultProfile(context, null);
            int position = -1;
            // Finds the first profile whose id matches: for ids a, b, c and a stored b, position
            // becomes 1 and that row is expanded. With no match, the expansion stays as it was.
            for (int i = 0; i < consultProfiles.size(); i++) {
                ConsultProfile consultProfile = consultProfiles.get(i);
                if (consultProfile.id != null &&
                        consultProfile.id.equals(preselectedConsultProfileId)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                adapter.setExpandedPosition(position);
            }
        }

        // The expanded position is set before the data, and a single notify redraws both.
        adapter.setData(consultProfiles);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a tooltip above the add-new-profile row, with text for a parent or child account, and
     * shows it.
     */
    private void showTooltip() {
        Resources resources = context.getResources();

        int padding = (int) resources.getDimension(R.dimen.padding_xsmall);

        ToolTip toolTip = new ToolTip.Builder()
                .withText(symptomListener.getProfile().isParent() ? R.string.tooltip_add_new_profile : R.string.tooltip_add_new_profile_child)
                .withCornerRadius(resources.getDimension(R.dimen.padding_tiny))
                .withTypefaceStyle(R.style.TextAppearance_Regular)
                .withTextColor(resources.getColor(R.color.white))
                .withBackgroundColor(resources.getColor(R.color.blue))
                .htmlText(true)
                .withTextGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL)
                .withPadding(padding, padding, padding, padding)
                .setMaxWidth(resources.getDimension(R.dimen.dp_200))
                .build();
        ToolTipView toolTipView = new ToolTipView.Builder(context)
                .withAnchor(groupAddNewProfile)
                .withToolTip(toolTip)
                .withGravity(Gravity.TOP)
                .build();
        toolTipView.show();
    }

    /**
     * Stores the chosen profile in the listener, logs a booking event only when a draft booking
     * exists, then moves to the next page.
     */
    final void onSelectConsultProfileSuccess(ConsultProfile consultProfile) {
        this.symptomListener.setConsultProfile(consultProfile);
        ProfileInfo2 profileInfo = this.symptomListener.getProfile();
        DraftBookingInfo draftBookingInfo = this.symptomListener.getDraftBookingInfo();
        if (draftBookingInfo != null) {
            TrackingService.logAnalytics("011", new EventProperty()
                    .put("Account Type", profileInfo.isParent() ? "Self" : "Child")
                    .put("Platform Type", "Online")
                    .put("Consultation ID", draftBookingInfo.bookingCode)
                    .put("Patient ID (Child)", profileInfo.getChildId())
                    .merge(TrackingUtils.getTrackingDataFromConsultProfile(consultProfile)));
        }

        this.symptomListener.onGoNextPage();
    }

    /**
     * For child accounts, waits 500 ms before showing the tooltip, then marks it shown; nothing
     * happens while canShowTooltip is still null before the first fetch.
     */
    public void onPageSelected() {
        if (canShowTooltip == Boolean.TRUE && symptomListener.getProfile().isChild()) {
            Utility.delayExecute(500).subscribe(new SubscriberImpl<Long>() {
                @Override
                public void onNext(Long aLong) {
                    showTooltip();
                    canShowTooltip = false;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-profile screen refetches; a cancel or any other
        // request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.ADD_PROFILE_CODE) {
                onGetProfileFromServer();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // clear() drops pending work but leaves the composite usable, unlike unsubscribe().
        if (!subscription.isUnsubscribed()) {
            subscription.clear();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_profile;
    }

    /**
     * Marks the last tapped profile as disabled with new instruction text and updates its row;
     * currentProfile is null until a profile has been tapped, so a tap must come first.
     */
    public void updateProfileDescription(String profileDescription) {
        currentProfile.instruction = profileDescription;
        currentProfile.disabled = true;
        adapter.updateItem(currentProfile);
    }
}
