/*
 * Shows a one-button congratulation dialog naming the invited profile when the status call emits,
 * and sends control back to the activity's checkActiveAction when that dialog is closed. The
 * StatusInfo value itself is never read, so only the arrival of a value matters.
 */
package com.project.WhiteCoat;

import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.network.SubscriberImpl;

class DependantEligibilitySubscriber extends SubscriberImpl<StatusInfo> {
    final MainActivity activity;
    final DependantInvitation dependantInvitation;

    @Override
    public void onNext(StatusInfo statusInfo) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.text_congratulations));
        builder.setContent(activity.getString(R.string.you_are_eligible_for_enhanced_, dependantInvitation.profileName));
        builder.setDialogListener(() -> activity.checkActiveAction());
        builder.show();
    }

    DependantEligibilitySubscriber(MainActivity activity, DependantInvitation dependantInvitation) {
        this.activity = activity;
        this.dependantInvitation = dependantInvitation;
    }
}
