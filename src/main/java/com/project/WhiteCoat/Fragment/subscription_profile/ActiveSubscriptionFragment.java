/*
 * Takes a profile type id, a name and a colour choice through its arguments and shows a single
 * activate button. The name fills the toolbar, title and description. A click sends the id to
 * NetworkService.activateSubscription, and the reply decides between an error dialog and a success
 * dialog. Dismissing the success dialog hands control back to the host activity.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionContact;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * Activates a subscription profile type (for example a family programme) for the user, opened
 * when a subscription type is picked among the profile types. It names the subscription and asks
 * the user to confirm the activation.
 */
public class ActiveSubscriptionFragment extends BaseFragmentNew {
    private static final String ARG_PROFILE_TYPE_ID = "ARG_PROFILE_TYPE_ID";
    private static final String ARG_PROFILE_TYPE_NAME = "ARG_PROFILE_TYPE_NAME";
    private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";

    /**
     * Read in onCreate; stays 0 when the arguments are absent, and that 0 is what the button would
     * then send.
     */
    private int profileTypeId;
    private String profileTypeName;
    /**
     * Only picks the button's drawable and text colour: blue when true, red otherwise.
     */
    private boolean isBlueUI;

    public static ActiveSubscriptionFragment newInstance(int profileTypeId, String profileTypeName, boolean isBlueUI) {
        Bundle args = new Bundle();
        args.putInt(ARG_PROFILE_TYPE_ID, profileTypeId);
        args.putString(ARG_PROFILE_TYPE_NAME, profileTypeName);
        args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        ActiveSubscriptionFragment fragment = new ActiveSubscriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profileTypeId = getArguments().getInt(ARG_PROFILE_TYPE_ID);
            profileTypeName = getArguments().getString(ARG_PROFILE_TYPE_NAME);
            isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_active_subscription;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing name becomes empty, so the formatted title and description never show the word
        // null.
        String name = profileTypeName != null ? profileTypeName : "";
        setToolbarTitle(name);

        TextView tvTitle = view.findViewById(R.id.active_subscription_tvTitle);
        TextView tvDescription = view.findViewById(R.id.active_subscription_tvDescription);
        TextView btnActivate = view.findViewById(R.id.active_subscription_btnActivate);

        tvTitle.setText(getString(R.string.active_subscription_title, name));
        tvDescription.setText(getString(R.string.active_subscription_desc, name));
        if (isBlueUI) {
            btnActivate.setBackgroundResource(R.drawable.blue_rounded_corner);
            btnActivate.setTextColor(getResources().getColor(R.color.blue));
        } else {
            btnActivate.setBackgroundResource(R.drawable.rounded_corner_red);
            btnActivate.setTextColor(getResources().getColor(R.color.red1));
        }
        btnActivate.setOnClickListener(v -> activateSubscription(profileTypeId));
    }

    /**
     * On success the profile lists are reloaded through ReloadProfileEvent; the family programme
     * screen then shows its subscription again, any other host closes with RESULT_OK, as
     * ConfirmProfileTypeFragment does for the other types. A refusal shows the server's message.
     */
    private void activateSubscription(int profileTypeId) {
        // Loading is shown on subscribe and hidden on terminate or unsubscribe, so it clears
        // however the request ends or is cut off.
        subscription.add(NetworkService.activateSubscription(profileTypeId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // The reply may land after the screen is gone; then no event is posted and
                        // no dialog is shown.
                        if (!isFragmentAvailable()) {
                            return;
                        }
                        // A non-zero errorCode is a refusal; the profile lists are left as they
                        // were.
                        if (response.errorCode != 0) {
                            DialogOK2.showError(getContext(), response.message);
                            return;
                        }
                        // Posted before the dialog, so the lists refresh while the user reads the
                        // message.
                        EventBus.getDefault().post(new ReloadProfileEvent());
                        new DialogOK(getContext(), getString(R.string.add_consult_profile_success_title), response.message, false, false, v -> {
                            // The subscription-contact host clears its fragment stack and checks
                            // the subscription again instead of finishing.
                            if (getActivity() instanceof CitiSubscriptionContact) {
                                CitiSubscriptionContact host = (CitiSubscriptionContact) getActivity();
                                host.removeAllFagment();
                                host.onCheckSubscriptionProfile();
                            } else if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }).show();
                    }
                }));
    }
}
