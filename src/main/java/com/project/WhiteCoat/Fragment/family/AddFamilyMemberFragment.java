/*
 * Offers two ways to add a family member. The child button opens DialogChildRegister, and the
 * dependant button reveals an email and relationship form. Relationship choices come from
 * getSettingInfo() and are shown by their values; the chosen index is looked up in that same list
 * when inviting. A registered child reaches callBackPopup, and a sent invitation finishes once its
 * message is closed. Both paths end in onMemberAdded.
 */
package com.project.WhiteCoat.Fragment.family;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.Dialog.DialogChildRegister;
import com.project.WhiteCoat.Parser.FamilyRelationship;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a member to the user's family: a child, registered through the child registration dialogs,
 * or an adult dependant, invited by email with their relationship to the user. Once a member is
 * added the screen closes; the family list reloads when it shows again.
 */
public class AddFamilyMemberFragment extends BaseFragmentNew {

    /**
     * fromScreen value the child registration dialogs use for the family screens.
     */
    private static final int FROM_FAMILY_SCREEN = 2;

    private View groupDependantForm;
    private CustomEditView etEmail;
    private DropdownInputView relationshipView;
    /**
     * Stays empty unless the settings supply relationships, and then validateInput rejects every
     * invitation.
     */
    private List<FamilyRelationship> relationships = new ArrayList<>();

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_family_member;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.add_family_member_2));

        groupDependantForm = view.findViewById(R.id.add_family_member_groupDependantForm);
        etEmail = view.findViewById(R.id.add_family_member_etEmail);
        relationshipView = view.findViewById(R.id.add_family_member_relationshipView);
        view.findViewById(R.id.add_family_member_btnAddChild).setOnClickListener(v -> onAddChildClick());
        view.findViewById(R.id.add_family_member_btnAddDependant).setOnClickListener(v -> onAddDependantClick());
        TextView btnInvite = view.findViewById(R.id.add_family_member_btnInvite);
        btnInvite.setOnClickListener(v -> onInviteDependantClick());

        // Dropdown entries follow the master-data order, so a selected index maps back to the same
        // relationship.
        SettingInfo settingInfo = getSettingInfo();
        // Without settings or a relationship list, the dropdown is filled with no entries.
        if (settingInfo != null && settingInfo.familyRelationships != null) {
            relationships = settingInfo.familyRelationships;
        }
        List<String> relationshipNames = new ArrayList<>();
        for (FamilyRelationship relationship : relationships) {
            relationshipNames.add(relationship.value);
        }
        relationshipView.setData(relationshipNames, 5, false);
    }

    private void onAddChildClick() {
        // Hides the dependant form while the child registration dialog is in use.
        groupDependantForm.setVisibility(View.GONE);
        // Passing this as the callback makes the dialog report back through callBackPopup with
        // POPUP_REGISTERED_CHILD. The profile passed in is read from shared preferences.
        new DialogChildRegister(getContext(), this, APIConstants.POPUP_REGISTERED_CHILD,
                SharePreferenceData.getProfileInfo2(getContext()), null, FROM_FAMILY_SCREEN, false).show();
    }

    private void onAddDependantClick() {
        groupDependantForm.setVisibility(View.VISIBLE);
        etEmail.requestFocus();
    }

    private void onInviteDependantClick() {
        // Leading and trailing spaces are trimmed before validation and sending.
        String email = etEmail.getText().toString().trim();
        int relationshipIndex = relationshipView.getSelectedItemIndex();
        // validateInput checks the index first, so no selection or an out-of-range index never
        // reaches relationships.get.
        if (validateInput(email, relationshipIndex)) {
            inviteDependant(email, relationships.get(relationshipIndex));
        }
    }

    /**
     * Marks every problem at once; true only for a well-formed email and a chosen relationship.
     */
    private boolean validateInput(String email, int relationshipIndex) {
        boolean valid = true;
        // An empty email gets the required message and a non-empty malformed one gets the invalid
        // message, never both.
        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getString(R.string.required));
            valid = false;
        } else if (!Utility.isValidEmail(email)) {
            etEmail.setError(getString(R.string.invalid_email));
            valid = false;
        }
        // Rejects a negative index or one past the end, e.g. index 3 when there are three
        // relationships.
        if (relationshipIndex < 0 || relationshipIndex >= relationships.size()) {
            relationshipView.showError(getString(R.string.required));
            valid = false;
        }
        return valid;
    }

    /**
     * POST Member/AddDependant with the email and the relationship id; the server's message is
     * shown, and closing it closes the screen.
     */
    private void inviteDependant(String email, FamilyRelationship relationship) {
        // The relationship is sent by id, not by its shown value. The loader hides on termination
        // and again on unsubscribe.
        subscription.add(NetworkService.addDependant(email, relationship.id)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // A null status or a non-zero errorCode shows nothing here, and the form
                        // stays open.
                        if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                            showMessage(getString(R.string.invitation_sent), statusInfo.getMessage(), false, false, v -> onMemberAdded());
                        }
                    }
                }));
    }

    /**
     * The registration dialogs report a created child here; the screen then closes with an OK
     * result, so a caller waiting for a new member reloads its profiles.
     */
    @Override
    public void callBackPopup(Object object, int popupId, int status, Object extra) {
        if (popupId == APIConstants.POPUP_REGISTERED_CHILD) {
            onMemberAdded();
        } else {
            // Any other popup id keeps the base class handling.
            super.callBackPopup(object, popupId, status, extra);
        }
    }

    private void onMemberAdded() {
        // The dialog and network callbacks can arrive late, so the activity is touched only while
        // isFragmentAvailable() holds.
        if (isFragmentAvailable()) {
            // setResult comes before onBackPressed so the result is in place if going back
            // finishes the activity.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().onBackPressed();
        }
    }
}
