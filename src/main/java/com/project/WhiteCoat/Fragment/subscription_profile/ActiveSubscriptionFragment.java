package com.project.WhiteCoat.Fragment.subscription_profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.R;

/**
 * Activates a subscription profile type (for example a family programme) for the user, opened
 * when a subscription type is picked among the profile types. It names the subscription and asks
 * the user to confirm the activation.
 */
public class ActiveSubscriptionFragment extends BaseFragmentNew {
    private static final String ARG_PROFILE_TYPE_ID = "ARG_PROFILE_TYPE_ID";
    private static final String ARG_PROFILE_TYPE_NAME = "ARG_PROFILE_TYPE_NAME";
    private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";

    private int profileTypeId;
    private String profileTypeName;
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
     * Activation is POST Member/ActivateSubscription (WhiteCoatAPI.activateSubscription, with the
     * profile type id), which NetworkService does not offer yet; until it does, nothing is sent
     * from here. On success the profile lists are to be reloaded through ReloadProfileEvent and
     * the host closed with RESULT_OK, as ConfirmProfileTypeFragment does for the other types.
     */
    private void activateSubscription(int profileTypeId) {
    }
}
