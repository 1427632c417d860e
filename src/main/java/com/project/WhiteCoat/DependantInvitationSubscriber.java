/*
 * Shows the result of answering a dependant invitation once the status call emits. It first
 * dismisses any confirmation dialog the activity still holds. It then picks the title and message
 * from three inputs: the accept or decline index, whether the invitation is a subscription, and
 * whether it shares a child. The chosen text goes into a DialogOK whose click handler calls
 * checkActiveAction on the activity.
 */
package com.project.WhiteCoat;

import android.view.View;

import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.network.SubscriberImpl;

class DependantInvitationSubscriber extends SubscriberImpl<StatusInfo> {
    final MainActivity activity;
    final int index;
    final DependantInvitation dependantInvitation;
    final boolean isShareChild;

    @Override
    public void onNext(StatusInfo statusInfo) {
        if (activity.dialogDependantConfirmation != null)
            activity.dialogDependantConfirmation.dismiss();
        String title = "", message = "";
        // index 0 means the invitation was accepted, otherwise it was declined
        if (index == 0) {
            // On accept, subscription invitations reuse the eligibility wording, so isShareChild
            // has no effect on this path.
            if (dependantInvitation.isSubscription) {
                title = activity.getString(R.string.text_congratulations);
                message = activity.getString(R.string.you_are_eligible_for_enhanced_, dependantInvitation.profileName);
            } else {
                // Shared-child acceptances fill the prompt with childName, and other acceptances
                // use fullName.
                title = activity.getString(isShareChild ? R.string.invitation_accepted : R.string.text_congratulations);
                message = isShareChild ? activity.getString(R.string.invitation_accepted_share_child_prompt, dependantInvitation.childName) : activity.getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
            }
        } else {
            title = activity.getString(R.string.invitation_declined);
            // The pronoun is "his" only when gender is 0, and any other gender value yields "her".
            message = isShareChild ? activity.getString(R.string.invitation_declined_share_child_prompt, dependantInvitation.fullName, dependantInvitation.gender == 0 ? "his" : "her") : activity.getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
        }
        new DialogOK(activity, title, message, false, false, v -> activity.checkActiveAction()).show();
    }

    DependantInvitationSubscriber(MainActivity activity, int index, DependantInvitation dependantInvitation, boolean isShareChild) {
        this.activity = activity;
        this.index = index;
        this.dependantInvitation = dependantInvitation;
        this.isShareChild = isShareChild;
    }
}
