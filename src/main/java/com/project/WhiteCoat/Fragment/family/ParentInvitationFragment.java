/*
 * Lets the user invite a parent or guardian to share a child profile. newInstance stores the child
 * id in the arguments, and onCreate reads it back. setupUI fills the relationship dropdown from
 * cached master data. onNextClick validates the email and selection, maps the selected index back
 * into the same master-data list, and calls shareChild. When the call succeeds, it logs an
 * analytics event and shows a message whose dismissal finishes the hosting activity.
 */
package com.project.WhiteCoat.Fragment.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.Parser.FamilyRelationship;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ParentInvitationFragment extends BaseFragmentNew {
    private static final String ARG_CHILD_ID = "ARG_CHILD_ID";

    @BindView(R.id.parent_invitation_etEmail)
    CustomEditView etEmail;
    @BindView(R.id.parent_invitation_relationshipView)
    DropdownInputView relationshipView;

    /**
     * Null when the fragment is created without newInstance arguments; it is passed unchanged to
     * shareChild and to tracking.
     */
    String childId;

    public static ParentInvitationFragment newInstance(String childId) {
        Bundle args = new Bundle();
        args.putString(ARG_CHILD_ID, childId);
        ParentInvitationFragment fragment = new ParentInvitationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Read in onCreate so the id is available before any click can use it.
            childId = getArguments().getString(ARG_CHILD_ID);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_parent_invitation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created per view and used by onNextClick to hold the shareChild request.
        subscription = new CompositeSubscription();
        setupUI();
    }

    private void setupUI() {
        setToolbarTitle(getString(R.string.invite_parent_guardian));

        List<String> listRelationship = new ArrayList<>();
        // Shows values in master-data order; onNextClick depends on the dropdown index matching
        // the position in this list.
        for (FamilyRelationship relationshipDto : SharePreferenceData.getMasterData(getContext()).familyRelationships) {
            listRelationship.add(relationshipDto.value);
        }

        relationshipView.setData(listRelationship, 5, false);
    }

    @OnClick(R.id.parent_invitation_btnNext)
    public void onNextClick() {
        String email = etEmail.getText().toString().trim();
        // -1 means nothing is selected, which validateInput rejects.
        int relationshipIndex = relationshipView.getSelectedItemIndex();
        if (validateInput(email, relationshipIndex)) {
            // The index maps straight back into the master list. For example, selection 1 picks
            // the second relationship, and its id is what gets sent.
            FamilyRelationship relationship = SharePreferenceData.getMasterData(getContext()).familyRelationships.get(relationshipIndex);
            subscription.add(NetworkService.shareChild(childId, email, relationship.id)
                    .subscribe(new SubscriberImpl<StatusInfo>() {
                        @Override
                        public void onNext(StatusInfo statusInfo) {
                            // Only error code 0 counts as success; any other response leaves the
                            // screen unchanged here.
                            if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                                // track
                                TrackingService.logAnalytics("088", new EventProperty()
                                        .put("Shared Child Profile", true)
                                        .put("Email address", email)
                                        .put("Relationship", relationship.value)
                                        .put("Patient ID (Child)", childId));

                                // Dismissing the confirmation closes the whole hosting activity,
                                // not just this fragment.
                                showMessage(getString(R.string.invitation_sent), statusInfo.getMessage(), false, false, v -> {
                                    getBaseActivity().finish();
                                });
                            }
                        }
                    })
            );
        }
    }

    /**
     * Checks every field before returning so that all errors appear at once. The empty-email and
     * invalid-email errors exclude each other, while the relationship check is separate. For
     * example, an email of "" with index -1 flags both fields and returns false.
     */
    private boolean validateInput(String email, int relationshipIndex) {
        boolean valid = true;

        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getString(R.string.required));
            valid = false;
        } else if (!Utility.isValidEmail(email)) {
            etEmail.setError(getString(R.string.invalid_email));
            valid = false;
        }

        if (relationshipIndex == -1) {
            relationshipView.showError(getString(R.string.required));
            valid = false;
        }

        return valid;
    }
}
